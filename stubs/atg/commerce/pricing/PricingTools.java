// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.pricing;

import atg.commerce.order.OrderTools;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounds prices and holds the order tools. */
public class PricingTools {
  private OrderTools mOrderTools = new OrderTools();

  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  /** Rounds to two decimal places. */
  public double round(double pNumber) { return round(pNumber, 2); }

  /** Rounds half up to the given number of decimal places. */
  public double round(double pNumber, int pPlaces) {
    return BigDecimal.valueOf(pNumber).setScale(pPlaces, RoundingMode.HALF_UP).doubleValue();
  }
}
