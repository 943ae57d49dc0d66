// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.nucleus;

/** Thrown when a component cannot start. */
public class ServiceException extends Exception {
  public ServiceException(String pMessage) { super(pMessage); }
  public ServiceException(Throwable pCause) { super(pCause); }
}
