// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A failure of a repository operation or query. */
public class RepositoryException extends Exception {
  public RepositoryException(String pMessage) { super(pMessage); }
  public RepositoryException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
