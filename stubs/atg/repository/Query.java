// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A condition on items. */
public interface Query {
  boolean matches(RepositoryItem pItem) throws RepositoryException;
}
