// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.commerce.pricing.ItemPriceInfo;
import java.util.ArrayList;
import java.util.List;

/** A line of an order: a quantity of one product's SKU, priced, spread over shipping groups. */
public class CommerceItem {
  private String mId;
  private long mQuantity;
  private AuxiliaryData mAuxiliaryData = new AuxiliaryData();
  private ItemPriceInfo mPriceInfo;
  private List mShippingGroupRelationships = new ArrayList();

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }
  public AuxiliaryData getAuxiliaryData() { return mAuxiliaryData; }
  public ItemPriceInfo getPriceInfo() { return mPriceInfo; }
  public void setPriceInfo(ItemPriceInfo pPriceInfo) { mPriceInfo = pPriceInfo; }
  public List getShippingGroupRelationships() { return mShippingGroupRelationships; }
  public int getShippingGroupRelationshipCount() { return mShippingGroupRelationships.size(); }

  public String toString() { return "CommerceItem[" + mId + "]"; }
}
