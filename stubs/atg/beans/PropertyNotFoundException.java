// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.beans;

/** Thrown when a bean has no property of the given name. */
public class PropertyNotFoundException extends Exception {
  public PropertyNotFoundException(String pMessage) { super(pMessage); }
}
