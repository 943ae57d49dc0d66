// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

/** A way an order is paid. */
public class PaymentGroup {
  private String mId;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }
}
