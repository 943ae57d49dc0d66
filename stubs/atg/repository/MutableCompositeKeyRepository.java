// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A mutable repository whose items may be keyed by several properties. */
public interface MutableCompositeKeyRepository extends MutableRepository {
  /** A new transient item whose key properties are set from the key's parts. */
  MutableRepositoryItem createItem(CompositeKey pKey, String pDescriptorName) throws RepositoryException;
  MutableRepositoryItem getItemForUpdate(CompositeKey pKey, String pDescriptorName) throws RepositoryException;
}
