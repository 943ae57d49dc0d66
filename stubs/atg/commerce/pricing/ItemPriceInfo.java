// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

import java.util.ArrayList;
import java.util.List;

/** The price of a commerce item: list and sale price, and the price of each range of its units. */
public class ItemPriceInfo extends AmountInfo {
  private double mListPrice;
  private double mSalePrice;
  private boolean mOnSale;
  private List mCurrentPriceDetails = new ArrayList();

  public double getListPrice() { return mListPrice; }
  public void setListPrice(double pListPrice) { mListPrice = pListPrice; }
  public double getSalePrice() { return mSalePrice; }
  public void setSalePrice(double pSalePrice) { mSalePrice = pSalePrice; }
  public boolean isOnSale() { return mOnSale; }
  public void setOnSale(boolean pOnSale) { mOnSale = pOnSale; }
  /** DetailedItemPriceInfo entries, one per priced range of units. */
  public List getCurrentPriceDetails() { return mCurrentPriceDetails; }
}
