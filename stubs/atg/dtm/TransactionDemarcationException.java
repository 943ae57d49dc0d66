// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.dtm;

/** Thrown when a transaction cannot be begun or ended. */
public class TransactionDemarcationException extends Exception {
  public TransactionDemarcationException(Throwable pCause) { super(pCause); }
}
