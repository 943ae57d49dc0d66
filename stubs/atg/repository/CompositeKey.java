// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** The values of an item's key properties, in the descriptor's key order. */
public interface CompositeKey {
  Object[] getKeyValues();
}
