// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

/** Adjustment types of manual adjustments. */
public class Constants {
  public static final String AMOUNT_OFF = "amountOff";
  public static final String AMOUNT_INCREASE = "amountIncrease";
}
