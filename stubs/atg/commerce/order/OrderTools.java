// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

/** Order settings: the item descriptor of fixed-amount manual adjustments. */
public class OrderTools {
  private String mOrderFixedAmountAdjustmentType = "orderFixedAmountAdjustment";

  public String getOrderFixedAmountAdjustmentType() { return mOrderFixedAmountAdjustmentType; }
  public void setOrderFixedAmountAdjustmentType(String pType) { mOrderFixedAmountAdjustmentType = pType; }
}
