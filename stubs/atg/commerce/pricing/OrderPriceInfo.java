// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

/** The price of an order: its total, tax, shipping and order-level discount. */
public class OrderPriceInfo extends AmountInfo {
  private double mTotal;
  private double mTax;
  private double mShipping;
  private double mDiscountAmount;

  public double getTotal() { return mTotal; }
  public void setTotal(double pTotal) { mTotal = pTotal; }
  public double getTax() { return mTax; }
  public void setTax(double pTax) { mTax = pTax; }
  public double getShipping() { return mShipping; }
  public void setShipping(double pShipping) { mShipping = pShipping; }
  public double getDiscountAmount() { return mDiscountAmount; }
  public void setDiscountAmount(double pDiscountAmount) { mDiscountAmount = pDiscountAmount; }
}
