// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** An item whose properties can be set; it is transient until added to its repository. */
public interface MutableRepositoryItem extends RepositoryItem {
  void setPropertyValue(String pPropertyName, Object pValue);
  boolean isTransient();
}
