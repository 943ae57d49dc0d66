// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.core.util.Address;

/** A shipping group that holds a shipping address. */
public interface ShippingAddressContainer {
  Address getShippingAddress();
}
