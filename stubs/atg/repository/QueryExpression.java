// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A value of a query: a property of the item, or a constant. */
public interface QueryExpression {
  Object evaluate(RepositoryItem pItem) throws RepositoryException;
}
