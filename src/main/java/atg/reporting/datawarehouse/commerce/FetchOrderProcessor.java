package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A processor which loads an Order from the OrderManager
 * given an order identifier.<p> The following properties are settable
 * in the .properties file:
 * <ul>
 *   <li><b>orderIdPropertyName</b> - The name of the property of the
 *     event containing the order identifier.</li>
 *   <li><b>orderManager</b> - The OrderManager component used to load the order given its
 *     id.</li>
 *   <li><b>orderPropertyName</b> - The name of the property where the
 *     loaded order should be stored.</li>
 * </ul>
 */
public class FetchOrderProcessor extends BasePipelineProcessor {

  //-------------------------------------
  // Class constants
  //-------------------------------------

  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/FetchOrderProcessor.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  // OrderManager
  //-------------------------------------
  
  /**
   * Holds value of property orderManager.
   */
  private OrderManager mOrderManager = null;

  /**
   * Sets Order Manager.
   * @param pOrderManager New value of property orderManager.
   */
  public void setOrderManager(OrderManager pOrderManager) {
    mOrderManager = pOrderManager;
  }

  /**
   * Gets Order Manager.
   * @return Value of orderManager property.
   */
  public OrderManager getOrderManager() {
    return mOrderManager;
  }


  // OrderIdPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property orderIdPropertyName.
   * The name of the order id property as specified in the event.
   */
  private String mOrderIdPropertyName = null;
  
  /**
   * Sets name of the order id property.
   * @param pOrderIdPropertyName New value of property orderIdPropertyName.
   */
  public void setOrderIdPropertyName(String pOrderIdPropertyName) {
    mOrderIdPropertyName = pOrderIdPropertyName;
  }
  
  /**
   * Gets name of the order id property.
   * @return Key name of the orderId property.
   */
  public String getOrderIdPropertyName() {
    return mOrderIdPropertyName;
  }

  // OrderPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property orderPropertyName.
   */
  private String mOrderPropertyName = null;
  
  /**
   * Sets name of the order property.
   * @param pOrderPropertyName New value of property orderPropertyName.
   */
  public void setOrderPropertyName(String pOrderPropertyName) {
    mOrderPropertyName = pOrderPropertyName;
  }
  
  /**
   * Gets name of the order property.
   * @return Key name of the order property.
   */
  public String getOrderPropertyName() {
    return mOrderPropertyName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Loads the order whose id is held by the given parameter and stores
   * it back into the parameter.
   *
   * @param pParam The parameter being passed to the pipeline chain.
   * @param pResult The current result of the pipeline chain.
   *
   * @see atg.service.pipeline.PipelineProcessor#runProcess(Object, atg.service.pipeline.PipelineResult)
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    if (isLoggingDebug()) {
      String className = "unknown";
      if (pParam != null) {
        className = pParam.getClass().getName();
      }
      logDebug("Pipeline parameter (" + className + "): " + pParam);
    }
    // Fetch orderId from the event
    String orderId = (String) DynamicBeans.getPropertyValue(pParam, getOrderIdPropertyName());
    // A null id stops the chain here with a plain Exception, so a later step never receives an
    // event without an order.
    if (orderId == null)
      throw new Exception("orderId is unspecified");
    if (isLoggingDebug()) logDebug("orderId: " + orderId);
    
    // Get order
    Order order = getOrderManager().loadOrder(orderId);
    // A missing order is reported with both the manager and the id so the failing lookup can be
    // traced from the message alone.
    if (order == null)
      throw new Exception("unable to load order from orderManager: " + getOrderManager() + " : " + orderId);
    if (isLoggingDebug())
      logDebug("order: " + order);
    
    // Store order
    DynamicBeans.setPropertyValue(pParam, getOrderPropertyName(), order);

    // Returning 1 selects the next link in the pipeline chain; every successful run takes the same
    // transition.
    return SUCCESS;
  }

  /**
   * Checks that all mandatory properties are set:
   * <ul>
   *   <li>orderManager</li>
   *   <li>orderPropertyName</li>
   *   <li>orderIdPropertyName</li>
   * </ul>
   * @throws ServiceException if at least one of the properties values is null.
   */
  public void checkProperties() throws ServiceException {
    // Every null property is collected first so one message lists all of them, e.g. "Properties
    // are not set: orderManager, orderIdPropertyName".
    ArrayList unsetProperties = new ArrayList();
    if (mOrderManager == null) unsetProperties.add("orderManager");
    if (mOrderPropertyName == null) unsetProperties.add("orderPropertyName");
    if (mOrderIdPropertyName == null) unsetProperties.add("orderIdPropertyName");
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      // The first name is added without a separator and each later one with ", " before it, so the
      // list never starts or ends with a comma.
      if (it.hasNext())
        message += it.next();
      while (it.hasNext())
        message += ", " + it.next();
      if (isLoggingError()) logError(message);
      throw new ServiceException(message);
    }
  }
  
}
