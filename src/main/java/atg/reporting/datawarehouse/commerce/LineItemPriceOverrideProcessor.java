package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * LineItemPriceOverrideProcessor is used for price overrides.  In ATG commerce price
 * overrides do not exist by default.
 * 
 *
 */
public class LineItemPriceOverrideProcessor extends BasePipelineProcessor
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemPriceOverrideProcessor.java#2 $$Change: 651448 $";

  private String mPriceOverridePropertyName;
  
  String mLineItemsPropertyName;
  
  //-------------------------------------
  /**
   * @return the priceOverridePropertyName
   */
  public String getPriceOverridePropertyName()
  {
    return mPriceOverridePropertyName;
  }
  //-------------------------------------
  /**
   * @param pPriceOverridePropertyName the priceOverridePropertyName to set
   */
  public void setPriceOverridePropertyName(String pPriceOverridePropertyName)
  {
    mPriceOverridePropertyName = pPriceOverridePropertyName;
  }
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
   * @see atg.service.pipeline.PipelineProcessor#runProcess(java.lang.Object, atg.service.pipeline.PipelineResult)
   */
  public int runProcess( Object pParam, PipelineResult pResult )
      throws Exception 
  {  
      // Unlike the line item pipeline, this processor rejects a null or empty line item array with
      // an exception rather than doing nothing.
      Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
      if (lineItems == null || lineItems.length == 0)
        throw new Exception("lineItems are unspecified");

      // Do the allocations
      allocatePriceOverride(lineItems, pParam);
      
      return SUCCESS;      
  }
  
  /**
   * Does the price override allocations.  Since price overrides don't exist in commerce,
   * this method merely attaches price override properties to the item descriptors in the ETL Warehouse,
   * so that the ETL process can work with any custom price override code.
   * @param pLineItems the line items to be allocated
   * @throws Exception 
   */
  public void allocatePriceOverride(Object[] pLineItems, Object pParam) throws Exception
  {
    // Each line item's override property is set to 0, so later processing always finds a number
    // there. Custom override logic can replace this step.
    for (int i=0; i<pLineItems.length; i++) {
      // Do the price overrides and set the property on the PriceInfo
      DynamicBeans.setPropertyValue(pLineItems[i], getPriceOverridePropertyName(), 0d);
    }
    
  }  
}
