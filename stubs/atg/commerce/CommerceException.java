// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce;

/** A failure of the commerce platform, such as an order that cannot be loaded. */
public class CommerceException extends Exception {
  public CommerceException(String pMessage) { super(pMessage); }
}
