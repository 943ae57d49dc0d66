// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.core.util.Address;

/** A payment group that holds a billing address. */
public interface PaymentAddressContainer {
  Address getBillingAddress();
}
