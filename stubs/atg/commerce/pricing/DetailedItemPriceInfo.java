// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

import atg.core.util.Range;

/** The price of one range of a commerce item's units. */
public class DetailedItemPriceInfo extends AmountInfo {
  private Range mRange;

  public Range getRange() { return mRange; }
  public void setRange(Range pRange) { mRange = pRange; }
}
