package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * This processor is responsible for allocating some specified amount to
 * a collection of line items.  A source object is used to obtain the 
 * amount to be allocated.
 * <p>
 * 
 * Properties:
 *   sourceObjectKeyName: This is a key, subkey, or submap that will
 *     be used to obtain source object.
 *   amountSourcePropertyName: the property where the source (total) amount
 *     may be obtained before it is allocated among the line items.
 *   lineItemsPropertyName: the property where the collection of line items
 *     exists or will be deposited.
 *   lineItemAllocator: The allocation strategy to use when allocating a 
 *     total to line items.
 *   amountAllocationPropertyName:  The name of the line item property 
 *     where the allocated amount should be placed.
 *   pricingTools:  Used to round the allocated amounts
 * <p>
 * 
 * @version $Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/AmountAllocatorProcessor.java#2 $
 * @see atg.reporting.datawarehouse.commerce.LineItemAllocator
 * 
 */
public class AmountAllocatorProcessor extends BasePipelineProcessor {
    public static String CLASS_VERSION = 
        "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/AmountAllocatorProcessor.java#2 $$Change: 651448 $";

  //=========================================================================
  //     This section contains member variables, bean properties and
  //     constructors.
  //=========================================================================

    /**
     * This is the property where the source 
     * object (return object, etc) may be obtained.
     **/ 
    String mSourceObjectKeyName;

    /**
     * This is the name of the property where we may find the 
     * total amount to be allocated among the line items.
     **/
    String mAmountSourcePropertyName;

    /**
     * This is the name of the list of line items to which 
     * values will be allocated.
     **/
    String mLineItemsPropertyName;

    /**
     * This is the allocation strategy.
     **/
    LineItemAllocator mLineItemAllocator;

    /**
     * This is the name of the property where the allocated
     * value will be placed.
     **/
    String mAmountAllocationPropertyName;

    /**
     * This is used to round the allocated values.
     **/
    PricingTools mPricingTools;

    /**
     * Gets the sourceObjectKeyName.
     * 
     * @return the sourceObjectKeyName
     **/
    public String getSourceObjectKeyName() {
        return mSourceObjectKeyName;
    }

    /**
     * Sets the sourceObjectKeyName.
     * 
     * @param pSourceObjectKeyName the new source object key name
     **/
    public void setSourceObjectKeyName(String pSourceObjectKeyName) {
        mSourceObjectKeyName = pSourceObjectKeyName;
    }

    /**
     * Gets the amountSourcePropertyName.
     * 
     * @return the amountSourcePropertyName
     **/
    public String getAmountSourcePropertyName() {
        return mAmountSourcePropertyName;
    }

    /**
     * Sets the amountSourcePropertyName.
     * 
     * @param pAmountSourcePropertyName the new amount source property name
     **/
    public void setAmountSourcePropertyName(String pAmountSourcePropertyName) {
        mAmountSourcePropertyName = pAmountSourcePropertyName;
    }

    /**
     * Gets the lineItemsPropertyName.
     * 
     * @return the lineItemsPropertyName
     **/
    public String getLineItemsPropertyName() {
        return mLineItemsPropertyName;
    }

    /**
     * Sets the lineItemsPropertyName.
     * 
     * @param pLineItemsPropertyName the new line items property name
     **/
    public void setLineItemsPropertyName(String pLineItemsPropertyName) {
        mLineItemsPropertyName = pLineItemsPropertyName;
    }

    /**
     * Gets the lineItemAllocator.
     * 
     * @return the lineItemAllocator
     **/
    public LineItemAllocator getLineItemAllocator() {
        return mLineItemAllocator;
    }

    /**
     * Sets the lineItemAllocator.
     * 
     * @param pLineItemAllocator the new line item allocator
     **/
    public void setLineItemAllocator(LineItemAllocator pLineItemAllocator) {
        mLineItemAllocator = pLineItemAllocator;
    }

    /**
     * Gets the amountAllocationPropertyName.
     * 
     * @return the amountAllocationPropertyName
     **/
    public String getAmountAllocationPropertyName() {
        return mAmountAllocationPropertyName;
    }

    /**
     * Sets the amountAllocationPropertyName.
     * 
     * @param pAmountAllocationPropertyName the new amount allocation property name
     **/
    public void setAmountAllocationPropertyName(String pAmountAllocationPropertyName) {
        mAmountAllocationPropertyName = pAmountAllocationPropertyName;
    }

    /**
     * Gets the pricingTools.
     * 
     * @return the pricingTools
     **/
    public PricingTools getPricingTools() {
        return mPricingTools;
    }

    /**
     * Sets the pricingTools.
     * 
     * @param pPricingTools the new pricing tools
     **/
    public void setPricingTools(PricingTools pPricingTools) {
        mPricingTools = pPricingTools;
    }

  //=========================================================================
  //     This section contains method definitions
  //=========================================================================

    /**
     * 
     * This typically requests a specific service be performed
     * with a context defined by a pipeline parameter and,
     * if required, a return will be made by returning a result
     * object in addition to a particular return code.  In
     * abstract, this implementation typically exists in
     * child (derived) classes.
     *   @param pParam a pipeline parameter
     *   @param pResult the result of servicing the pipeline request
     *   @return the status code for the pipeline request or transaction
     *   @exception Exception if the subclass cannot perform this 
     *     operation. 
     * 
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The debug trace is built only when debug logging is on, so a null parameter is reported
        // as "unknown" instead of failing on getClass.
        if (isLoggingDebug()) {
          StringBuffer buf = new StringBuffer();
          buf.append("Pipeline parameter (");
          buf.append((pParam == null) ? "unknown" : pParam.getClass().getName());
          buf.append("): ");
          buf.append(pParam);

          logDebug(buf.toString());
        }

        // obtain the return object (where data is found)
        Object srcObject= null;
        // With no key name configured the pipeline parameter itself is the source object; a dotted
        // key is resolved as a sub-property path.
        if (getSourceObjectKeyName() != null) {
            srcObject= DynamicBeans.getSubPropertyValue(pParam, getSourceObjectKeyName());
        } else {
          srcObject = pParam;
        }

        // verify that there are lineItems to allocate values to
        Object[] lineItems= (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());

        // An empty or missing array fails the pipeline step instead of silently allocating
        // nothing.
        if  ((lineItems == null) || (lineItems.length == 0)) {
            throw new Exception("lineItems are unspecified");
        }
        // This check runs after the line items are fetched, so a missing line item array is
        // reported ahead of a missing source object.
        if (srcObject == null) {
            throw new Exception("the source object is null");
        }

        // allocate the total return amount 
        double allocationAmount= getAllocationAmount(srcObject,pParam);
        // The whole amount, including zero when no source property exists, is spread across every
        // line item, so each item always receives a value.
        allocate(lineItems,allocationAmount);

        // Returns 1 in every successful case; every failure leaves by an exception instead of a
        // different status code.
        return SUCCESS;
      
    }

    /**
     * Obtain the return amount to be allocated.
     * @param pSrcObject - where the allocated amount may be obtained
     * @param pParam - other place where the allocated amount might be obtained
     * @exception PropertyNotFoundException if property not found
     **/
    public double getAllocationAmount(Object pSrcObject, Object pParam) throws PropertyNotFoundException {
        // The property must hold a Double; an Integer or BigDecimal fails the cast rather than
        // being converted.
        Double allocationAmount= null;
        if (getAmountSourcePropertyName() != null) {
            allocationAmount = (Double) DynamicBeans.getSubPropertyValue(pSrcObject,getAmountSourcePropertyName());
        } 
        // No configured property and a null property value both count as nothing to allocate,
        // giving 0.0.
        if (allocationAmount == null) {
            return 0.0;
        }
        return allocationAmount.doubleValue();
    }

    /**
     * 
     * This allocates the total to the collection of line items.  
     * The allocated amount is placed in the designated property of 
     * each line item.
     *   @param pLineItems the lineItems where amounts are coalesced
     *   @param pTotal the total amount to be allocated among
     *     the order line items.
     *   @exception PropertyNotFoundException if a property cannot be set. 
     * 
     */
    public void allocate(Object[] pLineItems, double pTotal) throws PropertyNotFoundException {
        // remaining identifies the amount that needs 
        // to be allocated among the line items
        double remaining= pTotal;

        // for each line item...
        for (int i= 0; i < pLineItems.length; i++) {
            // The allocator sees the original total and what is still unallocated, so it can give
            // the last item whatever remains. For example, 10.00 over three items might give 3.33,
            // 3.33 and 3.34.
            double allocation= getLineItemAllocator().allocateValue(pTotal,remaining,pLineItems,i); 
            // Rounding happens before the subtraction, so the remainder tracks the rounded amounts
            // actually stored and the rounded parts can still add up to the total.
            if (mPricingTools != null) {
                allocation= mPricingTools.round(allocation);
            }
            // store the allocated amount in the line item
            DynamicBeans.setPropertyValue(pLineItems[i],getAmountAllocationPropertyName(),new Double(allocation));

            // decrement the remaining value
            remaining -= allocation;
        }
    }

  //=========================================================================
  //     This section contains internal helper methods.
  //=========================================================================

    /**
     * 
     * This verifies that the needed properties are set.
     * @exception ServiceException if this operation fails. 
     */
    public void checkProperties() throws ServiceException {
        // assemble a list of properties that need to be set
        // which have not been set
        ArrayList unsetProperties= new ArrayList();

        // verify 
        if (mLineItemsPropertyName == null) unsetProperties.add("returnLineItemsPropertyName");
        // The check reports the line item property as "returnLineItemsPropertyName", not the bean
        // property name, and never checks sourceObjectKeyName, amountSourcePropertyName or
        // pricingTools, since those may be null.
        if (mLineItemAllocator == null) unsetProperties.add("lineItemAllocator");
        if (mAmountAllocationPropertyName == null) unsetProperties.add("amountAllocationPropertyName");

        // if there are insufficient properties, print an error, throw exception.
        if (unsetProperties.size() != 0) {
            // Every missing property is collected first and reported in one comma-separated
            // message, so one failed start shows all configuration gaps.
            String message = "Properties are not set: ";
            Iterator it = unsetProperties.iterator();
            if (it.hasNext()) {
                message += it.next();
            }
            while (it.hasNext()) {
                message += ", " + it.next();
            }
            if (isLoggingError()) {
                logError(message);
            }
            throw new ServiceException(message);
        }
       
    }
}
