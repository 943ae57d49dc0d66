// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

/** The catalog references of a commerce item. */
public class AuxiliaryData {
  private String mProductId;

  public String getProductId() { return mProductId; }
  public void setProductId(String pProductId) { mProductId = pProductId; }
}
