// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** An item of a repository. */
public interface RepositoryItem {
  String getRepositoryId();
  /** The value of a property of the item's descriptor; an unknown name throws IllegalArgumentException. */
  Object getPropertyValue(String pPropertyName);
  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;
  Repository getRepository();
}
