// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.markers;

import atg.commerce.order.Order;
import atg.repository.RepositoryItem;
import java.util.ArrayList;
import java.util.Collection;

/** Finds an order's markers by key, value and data; "!_anyvalue_!" matches any value. */
public class OrderMarkerManager {
  static final String ANY_VALUE = "!_anyvalue_!";

  public Collection findMatchingMarkers(Order pOrder, String pKey, String pValue, String pData) {
    Collection result = new ArrayList();
    for (Object marker : pOrder.getMarkers()) {
      RepositoryItem item = (RepositoryItem) marker;
      if (matches(pKey, item.getPropertyValue("key")) && matches(pValue, item.getPropertyValue("value"))
          && matches(pData, item.getPropertyValue("data")))
        result.add(item);
    }
    return result;
  }

  private boolean matches(String pWanted, Object pValue) {
    return ANY_VALUE.equals(pWanted) || (pWanted == null ? pValue == null : pWanted.equals(pValue));
  }
}
