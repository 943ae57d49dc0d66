// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

/** Property names of the order repository's items. */
public class PropertyNameConstants {
  public static final String ADJUSTMENTTYPE = "adjustmentType";
  public static final String AMOUNT = "amount";
}
