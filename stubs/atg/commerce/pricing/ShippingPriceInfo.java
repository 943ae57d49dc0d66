// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

/** The price of a shipping group: its raw shipping cost and the amount after discounts. */
public class ShippingPriceInfo extends AmountInfo {
  private double mRawShipping;

  public double getRawShipping() { return mRawShipping; }
  public void setRawShipping(double pRawShipping) { mRawShipping = pRawShipping; }
}
