// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

import java.util.ArrayList;
import java.util.List;

/** A priced amount in a currency, with the pricing adjustments that made it. */
public class AmountInfo {
  private double mAmount;
  private String mCurrencyCode;
  private List mAdjustments = new ArrayList();

  public double getAmount() { return mAmount; }
  public void setAmount(double pAmount) { mAmount = pAmount; }
  public String getCurrencyCode() { return mCurrencyCode; }
  public void setCurrencyCode(String pCurrencyCode) { mCurrencyCode = pCurrencyCode; }
  public List getAdjustments() { return mAdjustments; }
}
