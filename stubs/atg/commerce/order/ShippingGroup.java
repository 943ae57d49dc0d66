// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.commerce.pricing.ShippingPriceInfo;
import java.util.ArrayList;
import java.util.List;

/** A group of commerce item quantities shipped together. */
public class ShippingGroup {
  private String mId;
  private ShippingPriceInfo mPriceInfo;
  private List mCommerceItemRelationships = new ArrayList();

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }
  public ShippingPriceInfo getPriceInfo() { return mPriceInfo; }
  public void setPriceInfo(ShippingPriceInfo pPriceInfo) { mPriceInfo = pPriceInfo; }
  public List getCommerceItemRelationships() { return mCommerceItemRelationships; }

  public String toString() { return "ShippingGroup[" + mId + "]"; }
}
