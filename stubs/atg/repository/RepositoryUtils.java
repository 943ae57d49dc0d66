// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** Helpers over repository items. */
public class RepositoryUtils {
  /** True when the item is of the descriptor or of one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor) {
    return pDescriptor != null && pDescriptor.isInstance(pItem);
  }
}
