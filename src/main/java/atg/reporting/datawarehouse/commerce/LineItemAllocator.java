package atg.reporting.datawarehouse.commerce;

/**
 * This class provides allocation mechanism.
 */
public interface LineItemAllocator {

  //-------------------------------------
  // Class constants
  //-------------------------------------

  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemAllocator.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Allocates total value proportional to allocation basis.
   * Basis to allocate is represented by currentItem, other basis objects have equal weights.
   * @param totalValue total value to allocate
   * @param currentItemBasis allocation basis for current item, basis for every other object is assumed to be 1
   * @param basis array of allocation objects to distribute total value in proportion to corresponding basis
   * @param currentItem should be pointer from basis array pointing on current object
   * @return allocated value versus given total value proportional to allocation basis
   */
  public double allocateValue(double totalValue, double currentItemBasis, Object[] basis, int currentItem);
}
