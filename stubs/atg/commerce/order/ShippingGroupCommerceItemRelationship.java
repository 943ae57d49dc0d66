// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.core.util.Range;

/**
 * A quantity of a commerce item in a shipping group. Type 101 is the remaining-quantity
 * relationship: it takes whatever the item's other relationships leave.
 */
public class ShippingGroupCommerceItemRelationship implements ShippingGroupRelationship, CommerceItemRelationship {
  private CommerceItem mCommerceItem;
  private ShippingGroup mShippingGroup;
  private int mRelationshipType;
  private long mQuantity;
  private Range mRange;

  public CommerceItem getCommerceItem() { return mCommerceItem; }
  public void setCommerceItem(CommerceItem pCommerceItem) { mCommerceItem = pCommerceItem; }
  public ShippingGroup getShippingGroup() { return mShippingGroup; }
  public void setShippingGroup(ShippingGroup pShippingGroup) { mShippingGroup = pShippingGroup; }
  public int getRelationshipType() { return mRelationshipType; }
  public void setRelationshipType(int pRelationshipType) { mRelationshipType = pRelationshipType; }
  public long getQuantity() { return mQuantity; }
  public void setQuantity(long pQuantity) { mQuantity = pQuantity; }
  /** The item's units, counted from 0, that fall into this shipping group. */
  public Range getRange() { return mRange; }
  public void setRange(Range pRange) { mRange = pRange; }
}
