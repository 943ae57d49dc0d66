// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.adapter.gsa;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An item descriptor of the in-memory repository, declared by its definition. It is also the view
 * of its items and their query builder.
 */
public class GSAItemDescriptor implements RepositoryItemDescriptor, RepositoryView, QueryBuilder {
  private final GSARepository mRepository;
  private final String mName;
  GSAItemDescriptor mSuperType;
  final Set<String> mOwnProperties = new LinkedHashSet<String>();
  String[] mKeyProperties = new String[0];
  final Map<String, String> mReferences = new HashMap<String, String>();
  final Map<String, Map<String, Integer>> mEnumerations = new HashMap<String, Map<String, Integer>>();
  final DynamicBeanDescriptor mBeanDescriptor = new DynamicBeanDescriptor();

  GSAItemDescriptor(GSARepository pRepository, String pName) {
    mRepository = pRepository;
    mName = pName;
  }

  GSARepository getRepository() { return mRepository; }
  public String getItemDescriptorName() { return mName; }
  public DynamicBeanDescriptor getBeanDescriptor() { return mBeanDescriptor; }
  public RepositoryView getRepositoryView() { return this; }
  public QueryBuilder getQueryBuilder() { return this; }

  public String[] getPropertyNames() {
    List<String> names = new ArrayList<String>();
    if (mSuperType != null)
      names.addAll(Arrays.asList(mSuperType.getPropertyNames()));
    names.addAll(mOwnProperties);
    return names.toArray(new String[names.size()]);
  }

  boolean hasProperty(String pName) {
    return mOwnProperties.contains(pName) || (mSuperType != null && mSuperType.hasProperty(pName));
  }

  String getReferencedDescriptorName(String pProperty) {
    String referenced = mReferences.get(pProperty);
    return referenced == null && mSuperType != null ? mSuperType.getReferencedDescriptorName(pProperty) : referenced;
  }

  boolean isSubTypeOf(GSAItemDescriptor pDescriptor) {
    return this == pDescriptor || (mSuperType != null && mSuperType.isSubTypeOf(pDescriptor));
  }

  public boolean isInstance(Object pItem) {
    return pItem instanceof GSAItem && ((GSAItemDescriptor) ((GSAItem) pItem).getItemDescriptor()).isSubTypeOf(this);
  }

  public Integer getEnumeratedCode(String pPropertyName, Object pValue) {
    Map<String, Integer> options = mEnumerations.get(pPropertyName);
    if (options == null)
      return mSuperType == null ? null : mSuperType.getEnumeratedCode(pPropertyName, pValue);
    return options.get(String.valueOf(pValue));
  }

  /** No cache is kept in memory, so there is nothing to drop. */
  public void invalidateCaches(boolean pGlobal) {
  }

  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
    List<RepositoryItem> result = new ArrayList<RepositoryItem>();
    for (GSAItem item : mRepository.itemsOf(this))
      if (pQuery.matches(item))
        result.add(item);
    return result.isEmpty() ? null : result.toArray(new RepositoryItem[result.size()]);
  }

  public QueryExpression createPropertyQueryExpression(String pPropertyName) {
    return pItem -> propertyValue(pItem, pPropertyName);
  }

  public QueryExpression createConstantQueryExpression(Object pValue) {
    return pItem -> pValue;
  }

  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator) throws RepositoryException {
    // Only EQUALS is accepted in this stub, which throws for any other operator; the platform's
    // query builder also compares with operators such as NOT_EQUALS, LESS_THAN and GREATER_THAN.
    if (pOperator != EQUALS)
      throw new RepositoryException("Unsupported comparison operator " + pOperator);
    return pItem -> valuesEqual(pLeft.evaluate(pItem), pRight.evaluate(pItem));
  }

  /** Reads a dotted property path of an item; an unknown property is a query error. */
  public static Object propertyValue(Object pItem, String pPath) throws RepositoryException {
    try {
      return DynamicBeans.getSubPropertyValue(pItem, pPath);
    } catch (PropertyNotFoundException e) {
      throw new RepositoryException(e.getMessage(), e);
    }
  }

  /** Equality of query values: numbers by value, a string against another type by text. */
  public static boolean valuesEqual(Object pLeft, Object pRight) {
    if (pLeft == null || pRight == null)
      return pLeft == pRight;
    if (pLeft instanceof Number && pRight instanceof Number)
      return ((Number) pLeft).doubleValue() == ((Number) pRight).doubleValue();
    if (pLeft instanceof Date && pRight instanceof Date)
      return ((Date) pLeft).getTime() == ((Date) pRight).getTime();
    if ((pLeft instanceof String) != (pRight instanceof String))
      return String.valueOf(pLeft).equals(String.valueOf(pRight));
    return pLeft.equals(pRight);
  }

  /** Order of query values: numbers, dates, or else their text; nulls first. */
  public static int compareValues(Object pLeft, Object pRight) {
    if (pLeft == null || pRight == null)
      return pLeft == null ? (pRight == null ? 0 : -1) : 1;
    if (pLeft instanceof Number && pRight instanceof Number)
      return Double.compare(((Number) pLeft).doubleValue(), ((Number) pRight).doubleValue());
    if (pLeft instanceof Date && pRight instanceof Date)
      return Long.compare(((Date) pLeft).getTime(), ((Date) pRight).getTime());
    return String.valueOf(pLeft).compareTo(String.valueOf(pRight));
  }

  public String toString() { return mName; }
}
