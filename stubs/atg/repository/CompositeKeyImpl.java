// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

/** A composite key made of the given values. */
public class CompositeKeyImpl implements CompositeKey {
  private final Object[] mKeyValues;

  public CompositeKeyImpl(Object[] pKeyValues) { mKeyValues = pKeyValues; }

  public Object[] getKeyValues() { return mKeyValues; }
}
