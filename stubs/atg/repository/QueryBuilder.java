// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** Builds queries from property and constant expressions. */
public interface QueryBuilder {
  int EQUALS = 4;

  QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException;
  QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;
  /** A comparison of two expressions; EQUALS is the only operator. */
  Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator) throws RepositoryException;
}
