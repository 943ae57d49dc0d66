/*
 * Computes each line item's gross revenue from the pipeline parameter: it reads a unit price and a
 * quantity from every item, multiplies them, optionally rounds the product through PricingTools,
 * and writes the result back onto the same item. All property names are set through setters and
 * resolved by DynamicBeans. checkProperties refuses a configuration where any of the four names is
 * null. runProcess throws at the first item lacking a price or quantity, so items before that one
 * have already been updated.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * LineItemsGrossRevenueCalculator
 * Calculate the line item gross revenue for an order
 *
 */
public class LineItemsGrossRevenueCalculatorProcessor extends BasePipelineProcessor
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemsGrossRevenueCalculatorProcessor.java#2 $$Change: 651448 $";

  /**
   * Names a property of the pipeline parameter holding an Object array of line items; the other
   * three names are properties read from or written to each item.
   */
  private String mLineItemsPropertyName;
  /**
   * Optional: when null, the raw product is stored unrounded, which is why checkProperties does
   * not require it.
   */
  private PricingTools mPricingTools;
  private String mUnitPricePropertyName;
  private String mQuantityPropertyName;
  private String mLineItemGrossRevenuePropertyName;
  //-------------------------------------
  /**
   * @return the lineItemsPropertyName
   */
  public String getLineItemsPropertyName()
  {
    return mLineItemsPropertyName;
  }
  //-------------------------------------
  /**
   * @param pLineItemsPropertyName the lineItemsPropertyName to set
   */
  public void setLineItemsPropertyName(String pLineItemsPropertyName)
  {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }
  //-------------------------------------
  /**
   * @return the pricingTools
   */
  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }
  //-------------------------------------
  /**
   * @param pPricingTools the pricingTools to set
   */
  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }
  //-------------------------------------
  /**
   * @return the unitPricePropertyName
   */
  public String getUnitPricePropertyName()
  {
    return mUnitPricePropertyName;
  }
  //-------------------------------------
  /**
   * @param pUnitPricePropertyName the unitPricePropertyName to set
   */
  public void setUnitPricePropertyName(String pUnitPricePropertyName)
  {
    mUnitPricePropertyName = pUnitPricePropertyName;
  }
  //-------------------------------------
  /**
   * @return the quantityPropertyName
   */
  public String getQuantityPropertyName()
  {
    return mQuantityPropertyName;
  }
  //-------------------------------------
  /**
   * @param pQuantityPropertyName the quantityPropertyName to set
   */
  public void setQuantityPropertyName(String pQuantityPropertyName)
  {
    mQuantityPropertyName = pQuantityPropertyName;
  }
  //-------------------------------------
  /**
   * @return the lineItemGrossRevenuePropertyName
   */
  public String getLineItemGrossRevenuePropertyName()
  {
    return mLineItemGrossRevenuePropertyName;
  }
  //-------------------------------------
  /**
   * @param pLineItemGrossRevenuePropertyName the lineItemGrossRevenuePropertyName to set
   */
  public void setLineItemGrossRevenuePropertyName(
      String pLineItemGrossRevenuePropertyName)
  {
    mLineItemGrossRevenuePropertyName = pLineItemGrossRevenuePropertyName;
  }
  //-------------------------------------
  /**
   * @see atg.service.pipeline.PipelineProcessor#runProcess(java.lang.Object, atg.service.pipeline.PipelineResult)
   */
  public int runProcess( Object pParam, PipelineResult pResult )
      throws Exception
  {
    // Get the lineItems
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());      
    // A missing or empty array is an error here rather than a no-op, so an order with no line
    // items fails this processor.
    if (lineItems == null || lineItems.length == 0) {
      throw new Exception("lineItems are unspecified");
    }     
      
    // Do the calculations
    for (int i=0; i<lineItems.length; i++) {
      Object item = lineItems[i];
      
      // Check the required properties
      Number unitPrice = (Number) DynamicBeans.getPropertyValue(item, getUnitPricePropertyName());
      Number quantity = (Number) DynamicBeans.getPropertyValue(item, getQuantityPropertyName());
      // Either null value aborts the whole run with an exception instead of adding an error to
      // pResult, and any remaining items are left uncalculated.
      if (unitPrice == null || quantity == null) {
        String errorMessage = "Some required properties are null during gross revenue calculation: unitPrice = " + unitPrice + " quantity = " + quantity + " for item = " + item.toString();
        if (isLoggingError()) 
          logError(errorMessage);
        throw new Exception(errorMessage);
      }
      
      // calculate the gross price
      double lineItemGrossRevenue = unitPrice.doubleValue() * quantity.intValue();
      if (mPricingTools != null)
        lineItemGrossRevenue = mPricingTools.round(lineItemGrossRevenue);
      // A negative result is only logged as a warning; it is still written to the item.
      if (lineItemGrossRevenue < 0d && isLoggingWarning()) {
        logWarning("Value of the lineItem gross revenue is less than 0 (" + lineItemGrossRevenue + ")");
      }
      // The value is stored as a boxed Double under the configured gross revenue property name.
      DynamicBeans.setPropertyValue(item, mLineItemGrossRevenuePropertyName, new Double(lineItemGrossRevenue));
    }
    
    return SUCCESS;
  }

  @Override
  public void checkProperties() throws ServiceException {
    // Check properties
    ArrayList unsetProperties = new ArrayList();
    if (mLineItemsPropertyName == null) unsetProperties.add("lineItemsPropertyName");
    if (mUnitPricePropertyName == null) unsetProperties.add("unitPricePropertyName");
    if (mQuantityPropertyName == null) unsetProperties.add("quantityPropertyName");
    if (mLineItemGrossRevenuePropertyName == null) unsetProperties.add("lineItemGrossRevenuePropertyName");
    
    // The message lists the unset names in the order checked, for example "Properties are not set:
    // quantityPropertyName, lineItemGrossRevenuePropertyName", before it is logged and thrown.
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext()) message += it.next();
      for (; it.hasNext(); message += (", " + it.next()));
      
      if (isLoggingError()) {
        logError(message);
      }
      throw new ServiceException(message);
    }
  }  
}
