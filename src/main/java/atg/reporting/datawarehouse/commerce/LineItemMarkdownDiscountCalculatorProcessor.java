package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Markdown money discount calculator processor. It reflects the difference between the
 * list price and the sale price on the item's ItemPriceInfo, multiplied by the quantity.
 * This calculation will be applied only to those items having price on sale.
 * At least a set of properties should be sent to the pipeline before the execution of this
 * component:
 * <ol>
 *   <li>Order</li>
 *   <li>Array of items</li>
 * </ol>
 * The item additionally should have following properties:
 * <ol>
 *   <li>Natural identifier</li>
 *   <li>Quantity</li>
 * </ol>
 */
public class LineItemMarkdownDiscountCalculatorProcessor extends BasePipelineProcessor {

  //-------------------------------------
  // Class constants
  //-------------------------------------

  static public final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemMarkdownDiscountCalculatorProcessor.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  // OrderPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property orderPropertyName.
   */
  private String mOrderPropertyName;

  /**
   * Sets orderPropertyName.
   * @param pOrderPropertyName - name of the order property in the pipeline parameter
   */
  public void setOrderPropertyName(String pOrderPropertyName) {
    mOrderPropertyName = pOrderPropertyName;
  }
  
  /**
   * Get orderPropertyName.
   * @return orderPropertyName
   */
  public String getOrderPropertyName() {
    return mOrderPropertyName;
  }

  // LineItemsPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property lineItemsPropertyName.
   */
  private String mLineItemsPropertyName;

  /**
   * Sets lineItemsPropertyName.
   * @param pLineItemsPropertyName - name of the order items property in the pipeline parameter
   */
  public void setLineItemsPropertyName(String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }
  
  /**
   * Get lineItemsPropertyName.
   * @return lineItemsPropertyName
   */
  public String getLineItemsPropertyName() {
    return mLineItemsPropertyName;
  }
  
  // LineItemNaturalIdPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property lineItemNaturalIdPropertyName.
   */
  private String mLineItemNaturalIdPropertyName;

  /**
   * Sets lineItemNaturalIdPropertyName.
   * @param pLineItemNaturalIdPropertyName - name of the order item natural identifier property 
   * in the pipeline parameter
   */
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }
  
  /**
   * Get lineItemNaturalIdPropertyName.
   * @return lineItemNaturalIdPropertyName
   */
  public String getLineItemNaturalIdPropertyName() {
    return mLineItemNaturalIdPropertyName;
  }

  // LineItemQuantityPropertyName
  //-------------------------------------
  
  /**
  * Holds value of property lineItemQuantityPropertyName.
  */
  private String mLineItemQuantityPropertyName;

  /**
   * Sets lineItemQuantityPropertyName.
   * @param pLineItemQuantityPropertyName new value of lineItemQuantityPropertyName
   */
  public void setLineItemQuantityPropertyName(String pLineItemQuantityPropertyName) {
    mLineItemQuantityPropertyName = pLineItemQuantityPropertyName;
  }
  
  /**
   * Get lineItemQuantityPropertyName.
   * @return Returns the lineItemQuantityPropertyName.
   */
  public String getLineItemQuantityPropertyName() {
    return mLineItemQuantityPropertyName;
  }
  
  // PricingTools
  // ------------------------------

  /**
   * Holds value of property pricingTools.
   */
  private PricingTools mPricingTools;

  /**
   * Sets pricingTools.
   * @param pPricingTools - pricing tools instance
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  
  /**
   * Gets pricingTools.
   * @return pricingTools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  
  // DiscountAmountPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property discountAmountPropertyName.
   */
  private String mDiscountAmountPropertyName;

  /**
   * Sets discountAmountPropertyName.
   * @param pDiscountAmountPropertyName - discount amount name in the pipeline parameter
   */
  public void setDiscountAmountPropertyName(String pDiscountAmountPropertyName) {
    mDiscountAmountPropertyName = pDiscountAmountPropertyName;
  }
  
  /**
   * Gets discountAmountPropertyName.
   * @return discountAmountPropertyName
   */
  public String getDiscountAmountPropertyName() {
    return mDiscountAmountPropertyName;
  }
  
  // DiscountedSignPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property discountedSignPropertyName.
   */
  private String mDiscountedSignPropertyName;

  /**
   * Sets discountedSignPropertyName.
   * @param pDiscountedSignPropertyName - discounted sign name in the pipeline parameter
   */
  public void setDiscountedSignPropertyName(String pDiscountedSignPropertyName) {
    mDiscountedSignPropertyName = pDiscountedSignPropertyName;
  }
  
  /**
   * Gets discountedSignPropertyName.
   * @return discountedSignPropertyName
   */
  public String getDiscountedSignPropertyName() {
    return mDiscountedSignPropertyName;
  }
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Calculates markdown discount.
   * @param pCommerceItem is the commerce item to calculate
   * @param pQuantity is requested quantity, which is used for calculation
   * @return the markdown amount
   */
  private double calculateMarkdownDiscount(CommerceItem pCommerceItem, int pQuantity) {
    double amount = 0;
    ItemPriceInfo priceInfo = pCommerceItem.getPriceInfo();
    // Only items marked on sale get a markdown; all others keep an amount of 0.
    if (priceInfo.isOnSale())
      amount = (priceInfo.getListPrice() - priceInfo.getSalePrice()) * pQuantity;
    return amount;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    if (isLoggingDebug()) {
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }

    // Get Order
    Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());

    // Get array of LineItems
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    
    // A missing order or an empty or missing line item array stops the chain with one shared
    // message.
    if (order == null || lineItems == null || lineItems.length == 0)
      throw new Exception("lineItems are unspecified");
    
    for (int i=0; i<lineItems.length; i++) {
      // Find the CommerceItem
      String naturalLineItemId = (String) DynamicBeans.getPropertyValue(lineItems[i], 
    		  getLineItemNaturalIdPropertyName());
      // The natural id of each line item is used as the commerce item id, so line items must come
      // from this order.
      CommerceItem commerceItem = order.getCommerceItem(naturalLineItemId);

      // Read the line item quantity
      Number quantity = (Number) DynamicBeans.getPropertyValue(lineItems[i], getLineItemQuantityPropertyName());
      
      // Compute the discount amount
      double discount = calculateMarkdownDiscount(commerceItem, quantity.intValue());
      
      // Round the result
      if(mPricingTools != null) {
        discount = mPricingTools.round(discount);
      }
      
      // The discounted flag is optional: it is written only when its property name is configured,
      // and it is true exactly when the rounded discount is nonzero.
      if(getDiscountedSignPropertyName() != null) {
        DynamicBeans.setPropertyValue(lineItems[i], getDiscountedSignPropertyName(), discount != 0.0 ? Boolean.TRUE : Boolean.FALSE);
      }
      // The amount is always written, including 0.0 for items not on sale.
      DynamicBeans.setPropertyValue(lineItems[i], getDiscountAmountPropertyName(), new Double(discount));
    }

    return SUCCESS;
  }

  /**
   * Checks all mandatory properties for not null.
   * @throws ServiceException if any of mandatory property values is null.
   */
  public void checkProperties() throws ServiceException {
    // discountedSignPropertyName and pricingTools are optional and are not checked; every other
    // name must be set before the service starts.
    ArrayList unsetProperties = new ArrayList();
    if (mOrderPropertyName == null) unsetProperties.add("orderPropertyName");
    if (mLineItemsPropertyName == null) unsetProperties.add("lineItemsPropertyName");
    if (mLineItemNaturalIdPropertyName == null) unsetProperties.add("lineItemNaturalIdPropertyName");
    if (mLineItemQuantityPropertyName == null) unsetProperties.add("lineItemQuantityPropertyName");
    if (mDiscountAmountPropertyName == null) unsetProperties.add("discountAmountPropertyName");
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext())
        message += it.next();
      while (it.hasNext())
        message += ", " + it.next();
      if (isLoggingError()) logError(message);
      throw new ServiceException(message);
    }
  }

}
