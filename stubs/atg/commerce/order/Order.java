// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.commerce.pricing.OrderPriceInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A submitted order: its items, shipping and payment groups, price, adjustments and markers. */
public class Order {
  private String mId;
  private String mProfileId;
  private Date mCreationDate;
  private Date mSubmittedDate;
  private String mOriginOfOrder;
  private String mSalesChannel;
  private OrderPriceInfo mPriceInfo;
  private List mCommerceItems = new ArrayList();
  private List mShippingGroups = new ArrayList();
  private List mPaymentGroups = new ArrayList();
  private List mManualAdjustments = new ArrayList();
  private List mMarkers = new ArrayList();

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }
  public String getProfileId() { return mProfileId; }
  public void setProfileId(String pProfileId) { mProfileId = pProfileId; }
  public Date getCreationDate() { return mCreationDate; }
  public void setCreationDate(Date pCreationDate) { mCreationDate = pCreationDate; }
  public Date getSubmittedDate() { return mSubmittedDate; }
  public void setSubmittedDate(Date pSubmittedDate) { mSubmittedDate = pSubmittedDate; }
  public String getOriginOfOrder() { return mOriginOfOrder; }
  public void setOriginOfOrder(String pOriginOfOrder) { mOriginOfOrder = pOriginOfOrder; }
  public String getSalesChannel() { return mSalesChannel; }
  public void setSalesChannel(String pSalesChannel) { mSalesChannel = pSalesChannel; }
  public OrderPriceInfo getPriceInfo() { return mPriceInfo; }
  public void setPriceInfo(OrderPriceInfo pPriceInfo) { mPriceInfo = pPriceInfo; }
  public List getCommerceItems() { return mCommerceItems; }
  public List getShippingGroups() { return mShippingGroups; }
  public int getShippingGroupCount() { return mShippingGroups.size(); }
  public List getPaymentGroups() { return mPaymentGroups; }
  /** The order's manual adjustments: repository items of the order repository. */
  public List getManualAdjustments() { return mManualAdjustments; }
  /** The order's markers: repository items with key, value and data properties. */
  public List getMarkers() { return mMarkers; }

  /**
   * A null id gives CommerceItemNotFoundException in this stub, where the platform's Order throws
   * InvalidParameterException.
   */
  public CommerceItem getCommerceItem(String pId) throws CommerceItemNotFoundException {
    for (Object item : mCommerceItems)
      if (((CommerceItem) item).getId().equals(pId))
        return (CommerceItem) item;
    throw new CommerceItemNotFoundException("Order " + mId + " has no commerce item " + pId);
  }

  public String toString() { return "Order[" + mId + "]"; }
}
