// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** The items of one descriptor, queried. */
public interface RepositoryView {
  QueryBuilder getQueryBuilder() throws RepositoryException;
  /** The matching items, or null when none match. */
  RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException;
}
