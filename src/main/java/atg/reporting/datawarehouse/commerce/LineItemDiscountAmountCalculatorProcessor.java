package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.PricingTools;
import atg.core.util.Range;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Processor to set order item discount amount.
 */
public class LineItemDiscountAmountCalculatorProcessor extends BasePipelineProcessor {

  //-------------------------------------
  // Class constants
  //-------------------------------------

  static public String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemDiscountAmountCalculatorProcessor.java#2 $$Change: 651448 $";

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
   * @param pOrderPropertyName - order object name in the pipeline parameter
   */
  public void setOrderPropertyName(String pOrderPropertyName) {
    mOrderPropertyName = pOrderPropertyName;
  }
  
  /**
   * Gets orderPropertyName.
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
   * @param pLineItemsPropertyName - order item object name in the pipeline parameter
   */
  public void setLineItemsPropertyName(String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }
  
  /**
   * Gets lineItemsPropertyName.
   * @return lineItemsPropertyName
   */
  public String getLineItemsPropertyName() {
    return mLineItemsPropertyName;
  }

  // ShippingGroupsPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property shippingGroupsPropertyName.
   */
  private String mShippingGroupsPropertyName;

  /**
   * Sets ShippingGroupsPropertyName.
   * @param pShippingGroupsPropertyName - shipping groups object name in the pipeline parameter
   */
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName) {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }
  
  /**
   * Gets shippingGroupsPropertyName.
   * @return shippingGroupsPropertyName
   */
  public String getShippingGroupsPropertyName() {
    return mShippingGroupsPropertyName;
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
  
  // LineItemNaturalIdPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property lineItemNaturalIdPropertyName.
   */
  private String mLineItemNaturalIdPropertyName;

  /**
   * Sets lineItemNaturalIdPropertyName.
   * @param pLineItemNaturalIdPropertyName - order item natural identifier name in the pipeline parameter
   */
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }
  
  /**
   * Gets lineItemNaturalIdPropertyName.
   * @return lineItemNaturalIdPropertyName
   */
  public String getLineItemNaturalIdPropertyName() {
    return mLineItemNaturalIdPropertyName;
  }

  // DiscountAmountPropertyName
  //-------------------------------------
  
  /**
   * Holds value of property discountAmountPropertyName.
   */
  private String mDiscountAmountPropertyName;

  /**
   * Sets discountAmountPropertyName.
   * @param pDiscountAmountPropertyName - order item discount amount name in the pipeline parameter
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

  // LineItemGrossRevenuePropertyName
  //-------------------------------------
  
  /**
   * Holds value of property lineItemGrossRevenuePropertyName.
   */
  private String mLineItemGrossRevenuePropertyName;

  /**
   * Sets lineItemGrossRevenuePropertyName.
   * @param pLineItemGrossRevenuePropertyName - order item gross revenue name in the pipeline parameter
   */
  public void setLineItemGrossRevenuePropertyName(String pLineItemGrossRevenuePropertyName) {
    mLineItemGrossRevenuePropertyName = pLineItemGrossRevenuePropertyName;
  }
  
  /**
   * Gets lineItemGrossRevenuePropertyName.
   * @return lineItemGrossRevenuePropertyName
   */
  public String getLineItemGrossRevenuePropertyName() {
    return mLineItemGrossRevenuePropertyName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  private double calculateLineItemDiscount(Object pLineItem, CommerceItem pCommerceItem, ShippingGroup pShippingGroup) throws PropertyNotFoundException, Exception {

    // Find the shipping group range for the commerce item
    List sgRelationships = pCommerceItem.getShippingGroupRelationships();
    // Only the relationship whose shipping group id equals the given group's id is used; if none
    // matches, the method returns 0 for this item.
    for (int i=0; i<sgRelationships.size(); i++) {
      ShippingGroupCommerceItemRelationship r = (ShippingGroupCommerceItemRelationship) sgRelationships.get(i);

      if (r.getShippingGroup().getId().equals(pShippingGroup.getId())) {

        Range shippingGroupRange = r.getRange();
        // A relationship without a range cannot be matched against price details, so the whole run
        // fails rather than writing a guessed amount.
        if (shippingGroupRange == null) {
          String errMsg = "shippingGroupRange is unspecified for item: " + pCommerceItem;
          if (isLoggingWarning()) logWarning(errMsg);
          throw new Exception(errMsg);
        }
        
        double amount = 0;

        // Sum the current price details that fall into the shipping group range
        List currentPriceDetails = pCommerceItem.getPriceInfo().getCurrentPriceDetails();
        Iterator it = currentPriceDetails.iterator();
        while (it.hasNext()) {
          DetailedItemPriceInfo priceInfo = (DetailedItemPriceInfo) it.next();

          Range itemDetailRange = priceInfo.getRange();
          if (itemDetailRange == null) {
            String errMsg = "itemDetailRange is unspecified for item: " + pCommerceItem;
            if (isLoggingWarning()) logWarning(errMsg);
            throw new Exception(errMsg);
          }

          // If the item detail range falls into the shipping group range, then adjust discount amount
          if (itemDetailRange.getLowBound() >= shippingGroupRange.getLowBound() &&
              itemDetailRange.getLowBound() <= shippingGroupRange.getHighBound() &&
              itemDetailRange.getHighBound() <= shippingGroupRange.getHighBound() &&
              itemDetailRange.getHighBound() >= shippingGroupRange.getLowBound())
          amount += priceInfo.getAmount();
        }

        // The gross revenue must already be on the line item, set by an earlier step, since it is
        // read here and not computed.
        Number localLineItemGrossRevenue = (Number) DynamicBeans.getPropertyValue(pLineItem,
        		getLineItemGrossRevenuePropertyName());          
        // The discount is gross revenue minus the summed detail amounts; with gross revenue 30.0
        // and details totalling 24.0 the result is 6.0.
        return (localLineItemGrossRevenue.doubleValue() - amount);       
      }
    }
    return 0;
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    if (isLoggingDebug()) {
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }

    // Get Order
    Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());

    // Get arrays of LineItems and ShippingGroups
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    // The shipping groups array is read by position: shippingGroups[i] must belong to
    // lineItems[i], so the two arrays must be the same length and in the same order.
    ShippingGroup[] shippingGroups = (ShippingGroup[]) DynamicBeans.getPropertyValue(pParam, getShippingGroupsPropertyName()); 
    
    // Only the order and the line items are checked here; an empty line item array is treated the
    // same as a missing one.
    if (order == null || lineItems == null || lineItems.length == 0)
      throw new Exception("lineItems are unspecified");
    
    for (int i=0; i<lineItems.length; i++) {
      // Find the CommerceItem
      String naturalLineItemId = (String) DynamicBeans.getPropertyValue(lineItems[i], 
    		  getLineItemNaturalIdPropertyName());
      // The line item's natural id is used as the commerce item id in the order, so each line item
      // must map to an item of this order.
      CommerceItem commerceItem = order.getCommerceItem(naturalLineItemId);

      double itemDiscountValue = calculateLineItemDiscount(lineItems[i], commerceItem, shippingGroups[i]);
      // Round the result
      if(mPricingTools != null) {
        itemDiscountValue = mPricingTools.round(itemDiscountValue);  
      }

      // The discount is written back onto the line item object itself, boxed as a Double.
      DynamicBeans.setPropertyValue(lineItems[i], getDiscountAmountPropertyName(), new Double(itemDiscountValue));
    }    
    return SUCCESS;
  }

  /**
   * Checks all mandatory properties for not null.
   * @throws ServiceException if any of mandatory property values is null.
   */
  public void checkProperties() throws ServiceException {
    // All unset mandatory properties are gathered before failing so one error names every missing
    // setting; pricingTools is optional and not checked.
    ArrayList unsetProperties = new ArrayList();
    if (mOrderPropertyName == null) unsetProperties.add("orderPropertyName");
    if (mLineItemsPropertyName == null) unsetProperties.add("lineItemsPropertyName");
    if (mShippingGroupsPropertyName == null) unsetProperties.add("shippingGroupsPropertyName");
    if (mLineItemNaturalIdPropertyName == null) unsetProperties.add("lineItemNaturalIdPropertyName");
    if (mDiscountAmountPropertyName == null) unsetProperties.add("discountAmountPropertyName");
    if (mLineItemGrossRevenuePropertyName == null) unsetProperties.add("lineItemGrossRevenuePropertyName");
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
