// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.commerce.CommerceException;

/** Thrown when an order holds no commerce item of the given id. */
public class CommerceItemNotFoundException extends CommerceException {
  public CommerceItemNotFoundException(String pMessage) { super(pMessage); }
}
