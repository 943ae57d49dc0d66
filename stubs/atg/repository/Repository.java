// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A named store of items, each of an item descriptor. */
public interface Repository {
  String getRepositoryName();
  RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;
  RepositoryItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException;
  RepositoryView getView(String pDescriptorName) throws RepositoryException;
}
