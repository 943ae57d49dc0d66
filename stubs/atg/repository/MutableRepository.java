// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A repository whose items can be created and changed. */
public interface MutableRepository extends Repository {
  /** A new transient item with a generated id; it is stored by addItem. */
  MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException;
  MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException;
  /** The stored item, or null. */
  MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException;
  RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException;
  void updateItem(MutableRepositoryItem pItem) throws RepositoryException;
}
