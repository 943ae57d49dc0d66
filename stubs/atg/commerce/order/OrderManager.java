// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

import atg.commerce.CommerceException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the host's orders in memory by id. */
public class OrderManager {
  private final Map<String, Order> mOrders = new LinkedHashMap<String, Order>();

  public void addOrder(Order pOrder) { mOrders.put(pOrder.getId(), pOrder); }

  public boolean orderExists(String pOrderId) { return mOrders.containsKey(pOrderId); }

  /**
   * Only orders passed to addOrder can be loaded, unlike the platform's OrderManager, which reads
   * them from the order repository.
   */
  public Order loadOrder(String pOrderId) throws CommerceException {
    Order order = mOrders.get(pOrderId);
    if (order == null)
      throw new CommerceException("Order " + pOrderId + " does not exist");
    return order;
  }
}
