// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

import atg.repository.RepositoryItem;

/** One change to a price; a promotion's adjustment names its pricing model. */
public class PricingAdjustment {
  private RepositoryItem mPricingModel;
  private double mTotalAdjustment;
  private long mQuantityAdjusted;

  public PricingAdjustment(RepositoryItem pPricingModel, double pTotalAdjustment, long pQuantityAdjusted) {
    mPricingModel = pPricingModel;
    mTotalAdjustment = pTotalAdjustment;
    mQuantityAdjusted = pQuantityAdjusted;
  }

  public RepositoryItem getPricingModel() { return mPricingModel; }
  public double getTotalAdjustment() { return mTotalAdjustment; }
  public long getQuantityAdjusted() { return mQuantityAdjusted; }
}
