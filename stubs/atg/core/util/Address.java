// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.core.util;

/** A postal address; the state and country place it in a region. */
public class Address {
  private String mState;
  private String mCountry;

  public Address(String pState, String pCountry) {
    mState = pState;
    mCountry = pCountry;
  }

  public String getState() { return mState; }
  public String getCountry() { return mCountry; }
}
