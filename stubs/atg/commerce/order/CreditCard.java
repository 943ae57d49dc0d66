// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.core.util.Address;

/** A payment group paid by card, billed to an address. */
public class CreditCard extends PaymentGroup implements PaymentAddressContainer {
  private Address mBillingAddress;

  public Address getBillingAddress() { return mBillingAddress; }
  public void setBillingAddress(Address pBillingAddress) { mBillingAddress = pBillingAddress; }
}
