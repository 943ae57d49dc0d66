package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This PipelineProcessor will be run for each line item within an order. A chain of
 * PipelineProcessors is run and given the current line item, shipping group and order.
 * Any PipelineProcessor can be added and configured via the "lineItemPipelineChainName"
 * property. This gives you a flexible way of adding processors to be run against the
 * line item without having to modify this code.
 *
 */
public class LineItemPipelineProcessor extends BasePipelineProcessor
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/LineItemPipelineProcessor.java#2 $$Change: 651448 $";

  private String mLineItemsPropertyName;
  private String mShippingGroupsPropertyName;
  private PipelineManager mPipelineManager;
  
  private String mLineItemPipelineChainName;
  
  private String mLineItemPropertyName;
  private String mShippingGroupPropertyName;
  private String mOrderPropertyName;
  private String mCommerceItemPropertyName;
  private String mLineItemNaturalIdPropertyName;
  private String mProductAlreadyExistsInOrderPropertyName;
  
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
   * @return the shippingGroupsPropertyName
   */
  public String getShippingGroupsPropertyName()
  {
    return mShippingGroupsPropertyName;
  }
  //-------------------------------------
  /**
   * @param pShippingGroupsPropertyName the shippingGroupsPropertyName to set
   */
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName)
  {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }
  //-------------------------------------
  /**
   * @return the pipelineManager
   */
  public PipelineManager getPipelineManager()
  {
    return mPipelineManager;
  }
  //-------------------------------------
  /**
   * @param pPipelineManager the pipelineManager to set
   */
  public void setPipelineManager(PipelineManager pPipelineManager)
  {
    mPipelineManager = pPipelineManager;
  }
  //-------------------------------------
  /**
   * @return the lineItemPipelineChainName
   */
  public String getLineItemPipelineChainName()
  {
    return mLineItemPipelineChainName;
  }
  //-------------------------------------
  /**
   * @param pLineItemPipelineChainName the lineItemPipelineChainName to set
   */
  public void setLineItemPipelineChainName(String pLineItemPipelineChainName)
  {
    mLineItemPipelineChainName = pLineItemPipelineChainName;
  }
  //-------------------------------------
  /**
   * @return the lineItemPropertyName
   */
  public String getLineItemPropertyName()
  {
    return mLineItemPropertyName;
  }
  //-------------------------------------
  /**
   * @param pLineItemPropertyName the lineItemPropertyName to set
   */
  public void setLineItemPropertyName(String pLineItemPropertyName)
  {
    mLineItemPropertyName = pLineItemPropertyName;
  }
  //-------------------------------------
  /**
   * @return the shippingGroupPropertyName
   */
  public String getShippingGroupPropertyName()
  {
    return mShippingGroupPropertyName;
  }
  //-------------------------------------
  /**
   * @param pShippingGroupPropertyName the shippingGroupPropertyName to set
   */
  public void setShippingGroupPropertyName(String pShippingGroupPropertyName)
  {
    mShippingGroupPropertyName = pShippingGroupPropertyName;
  }
  //-------------------------------------
  /**
   * @return the orderPropertyName
   */
  public String getOrderPropertyName()
  {
    return mOrderPropertyName;
  }
  //-------------------------------------
  /**
   * @param pOrderPropertyName the orderPropertyName to set
   */
  public void setOrderPropertyName(String pOrderPropertyName)
  {
    mOrderPropertyName = pOrderPropertyName;
  }
  //-------------------------------------
  /**
   * @return the commerceItemPropertyName
   */
  public String getCommerceItemPropertyName()
  {
    return mCommerceItemPropertyName;
  }
  //-------------------------------------
  /**
   * @param pCommerceItemPropertyName the commerceItemPropertyName to set
   */
  public void setCommerceItemPropertyName(String pCommerceItemPropertyName)
  {
    mCommerceItemPropertyName = pCommerceItemPropertyName;
  }
  //-------------------------------------
  /**
   * @return the lineItemNaturalIdPropertyName
   */
  public String getLineItemNaturalIdPropertyName()
  {
    return mLineItemNaturalIdPropertyName;
  }
  //-------------------------------------
  /**
   * @param pLineItemNaturalIdPropertyName the lineItemNaturalIdPropertyName to set
   */
  public void setLineItemNaturalIdPropertyName(
      String pLineItemNaturalIdPropertyName)
  {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }
  //-------------------------------------
  /**
   * @return the productAlreadyExistsInOrderPropertyName
   */
  public String getProductAlreadyExistsInOrderPropertyName()
  {
    return mProductAlreadyExistsInOrderPropertyName;
  }
  //-------------------------------------
  /**
   * @param pProductAlreadyExistsInOrderPropertyName the productAlreadyExistsInOrderPropertyName to set
   */
  public void setProductAlreadyExistsInOrderPropertyName(
      String pProductAlreadyExistsInOrderPropertyName)
  {
    mProductAlreadyExistsInOrderPropertyName = pProductAlreadyExistsInOrderPropertyName;
  }
  //-------------------------------------
  /**
   * @see atg.service.pipeline.PipelineProcessor#runProcess(java.lang.Object, atg.service.pipeline.PipelineResult)
   */
  public int runProcess( Object pParam, PipelineResult pResult )
      throws Exception
  {
	if ( isLoggingDebug() ) {
	      logDebug("Pipeline parameter (" + ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
		}
    
    // Get the required properties
    Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    // The line item array is indexed in step with the shipping group array below, so both must
    // have the same length and order. A null array fails at the loop with a NullPointerException.
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    ShippingGroup[] shippingGroups = (ShippingGroup[]) DynamicBeans.getPropertyValue(pParam, getShippingGroupsPropertyName());
    
    // Holds each product id already seen in this order, so a later line item for the same product
    // can be flagged. Only the keys matter; the value stored is the id itself.
    Map productIdMap = new HashMap();
    
    // Loop through all the line items
    for (int i=0; i<lineItems.length; i++) {
      // Get the commerce item
      String naturalLineItemId = (String)DynamicBeans.getPropertyValue(lineItems[i], getLineItemNaturalIdPropertyName());
      // The natural id must match a commerce item in the order. A miss gives null, which fails
      // when the product id is read below.
      CommerceItem commerceItem = order.getCommerceItem(naturalLineItemId);
      
      // Set the properties for the pipeline processors
      DynamicBeans.setPropertyValue(pParam, getLineItemPropertyName(), lineItems[i]);
      // Shipping group i is taken to belong to line item i. A shorter shipping group array throws
      // ArrayIndexOutOfBoundsException here.
      DynamicBeans.setPropertyValue(pParam, getShippingGroupPropertyName(), shippingGroups[i]);
      DynamicBeans.setPropertyValue(pParam, getCommerceItemPropertyName(), commerceItem);  
      
      // See if the product already exists in the list
      String productId = commerceItem.getAuxiliaryData().getProductId();
      // The lookup happens before the put below, so the first line item for a product sees false
      // and later ones see true. For products A, B, A the flags are false, false, true.
      Object existingId = productIdMap.get(productId);
      if (isLoggingDebug()) {
        logDebug("Product ID being added is " + productId + ", existing ID is " + existingId);
      }
      // These per-item properties overwrite the same slots on the shared parameter for every line
      // item. Chain processors must read them during their own run, not afterwards.
      DynamicBeans.setPropertyValue(pParam, 
          getProductAlreadyExistsInOrderPropertyName(),
          new Boolean(existingId != null));
      
      // Add the product to the map
      productIdMap.put(productId, productId);

      // Run the pipeline processor chain
      PipelineResult result = getPipelineManager().runProcess(getLineItemPipelineChainName(), pParam);
      
      // Copy any errors to the pResult object
      if (result.hasErrors()) {
        // Every error from the chain is copied into the caller's result under its original key, so
        // an existing entry with the same key may be replaced.
        Object[] errorKeys = result.getErrorKeys();
        if (errorKeys != null) {
          for (int index = 0; index < errorKeys.length; ++index) {
            Object error = result.getError(errorKeys[index]);
            if (isLoggingDebug())
              logDebug("Line item pipeline error: key=" + 
                        errorKeys[index] + "; " +
                        "error=" + 
                        error);
            pResult.addError(errorKeys[index], error);
          }
        }
      
        // The first failing line item stops the loop, so later line items are never processed. The
        // -1 return code tells the caller the processing failed.
        return -1;
        
      }

    }
    
    // An empty line item array skips the loop and still returns success.
    return SUCCESS;
  }

  /**
   * Every property name and the pipeline manager must be set. All missing names are gathered
   * first, so one exception lists them together, for example "Properties are not set:
   * orderPropertyName, pipelineManager".
   */
  @Override
  public void checkProperties() throws ServiceException {
    // Check properties
    ArrayList unsetProperties = new ArrayList();
    if (mLineItemsPropertyName == null) unsetProperties.add("lineItemsPropertyName");
    if (mShippingGroupsPropertyName == null) unsetProperties.add("shippingGroupsPropertyName");
    if (mPipelineManager == null) unsetProperties.add("pipelineManager");
    if (mLineItemPipelineChainName == null) unsetProperties.add("lineItemPipelineChainName");
    if (mLineItemPropertyName == null) unsetProperties.add("lineItemPropertyName");
    if (mShippingGroupPropertyName == null) unsetProperties.add("shippingGroupPropertyName");
    if (mOrderPropertyName == null) unsetProperties.add("orderPropertyName");
    if (mCommerceItemPropertyName == null) unsetProperties.add("commerceItemPropertyName");
    if (mLineItemNaturalIdPropertyName == null) unsetProperties.add("lineItemNaturalIdPropertyName");
    if (mProductAlreadyExistsInOrderPropertyName == null) unsetProperties.add("productAlreadyExistsInOrderPropertyName");
    
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext()) message += it.next();
      // The first name is added without a leading comma and each later one with ", ", which keeps
      // the list free of a trailing separator.
      for (; it.hasNext(); message += (", " + it.next()));
      
      if (isLoggingError()) {
        logError(message);
      }
      throw new ServiceException(message);
    }
  }
  
}
