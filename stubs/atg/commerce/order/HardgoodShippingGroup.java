// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.core.util.Address;

/** A shipping group sent to a shipping address. */
public class HardgoodShippingGroup extends ShippingGroup implements ShippingAddressContainer {
  private Address mShippingAddress;

  public Address getShippingAddress() { return mShippingAddress; }
  public void setShippingAddress(Address pShippingAddress) { mShippingAddress = pShippingAddress; }
}
