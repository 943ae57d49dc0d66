// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.dtm;

import javax.transaction.TransactionManager;

/**
 * Begins a transaction on a transaction manager and ends it by commit or rollback. With no
 * manager there is nothing to demarcate.
 */
public class TransactionDemarcation {
  private TransactionManager mTransactionManager;

  /**
   * pMode is ignored here; under the platform's REQUIRED mode, begin joins a current transaction
   * instead of starting one.
   */
  public void begin(TransactionManager pTransactionManager, int pMode) throws TransactionDemarcationException {
    mTransactionManager = pTransactionManager;
    try {
      if (mTransactionManager != null)
        mTransactionManager.begin();
    } catch (Exception e) {
      throw new TransactionDemarcationException(e);
    }
  }

  public void end(boolean pRollback) throws TransactionDemarcationException {
    try {
      if (mTransactionManager == null)
        return;
      if (pRollback)
        mTransactionManager.rollback();
      else
        mTransactionManager.commit();
    } catch (Exception e) {
      throw new TransactionDemarcationException(e);
    }
  }
}
