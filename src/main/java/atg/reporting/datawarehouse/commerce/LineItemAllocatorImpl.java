package atg.reporting.datawarehouse.commerce;

/**
 * Allocates equal shares of a total: every item but the last gets the total divided by the number
 * of items, and the last item gets what remains, the basis its caller passes for it, so the shares
 * add up to the total after rounding.
 */
public class LineItemAllocatorImpl implements LineItemAllocator {

  public double allocateValue(double pTotalValue, double pCurrentItemBasis, Object[] pBasis, int pCurrentItem) {
    // Only the last index returns the caller's basis as passed.
    if (pCurrentItem == pBasis.length - 1)
      return pCurrentItemBasis;
    // A total of 100 over 4 items gives 25 to each of items 0 to 2.
    return pTotalValue / pBasis.length;
  }
}
