// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.core.util;

/** A range of unit indexes, both bounds included. */
public class Range {
  private long mLowBound;
  private long mHighBound;

  public Range(long pLowBound, long pHighBound) {
    mLowBound = pLowBound;
    mHighBound = pHighBound;
  }

  public long getLowBound() { return mLowBound; }
  public long getHighBound() { return mHighBound; }
}
