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
 * This processor is responsible for computing the total value of a collection
 * of line items.  The line items exist in an order or return request.  In
 * some cases, the individual values are defined (such as, prices).  In other cases,
 * the individual values are distributed over the available line items (such
 * as, taxes, or discounts).
 * <p>
 *
 * Properties:
 *   lineItemsPropertyName: the property where the collection of line items
 *     exists or will be deposited.
 *   destinationPropertyName:  the name of the line item property where the
 *     total value is to be deposited.
 *   creditPropertiesNames:  the name of the properties that have to be added
 *     to the total value.
 *   debitPropertiesNames:  the name of the properties that have to be substracted
 *     from the total value.
 *   pricingTools: a service used to round off floating point values
 * <p>
 * 
 * @version $Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/ComputeLineItemTotalProcessor.java#2 $
 * 
 */
public class ComputeLineItemTotalProcessor
extends BasePipelineProcessor {
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/ComputeLineItemTotalProcessor.java#2 $$Change: 651448 $";
    
    String mLineItemsPropertyName;
    String mDestinationPropertyName;
    PricingTools mPricingTools;
    
    String[] mCreditPropertiesNames;
    String[] mDebitPropertiesNames;
    
    //-------------------------------------
    /**
     * Gets the destinationPropertyName.
     * 
     * @return the destinationPropertyName
     **/
    public String getDestinationPropertyName() {
        return mDestinationPropertyName;
    }
    
    /**
     * Sets the destinationPropertyName.
     * 
     * @param pDestinationPropertyName the new destination property name
     **/
    public void setDestinationPropertyName(String pDestinationPropertyName) {
        mDestinationPropertyName= pDestinationPropertyName;
    }
    
    /**
     * Gets the creditPropertiesNames.
     * 
     * @return the creditPropertiesNames
     **/
    public String[] getCreditPropertiesNames() {
        return mCreditPropertiesNames;
    }
    
    /**
     * Sets the creditPropertiesNames.
     * 
     * @param pCreditPropertiesNames the new credit properties names
     **/
    public void setCreditPropertiesNames(String[] pCreditPropertiesNames) {
        mCreditPropertiesNames= pCreditPropertiesNames;
    }
    
    /**
     * Gets the debitPropertiesNames.
     * 
     * @return the debitPropertiesNames
     **/
    public String[] getDebitPropertiesNames() {
        return mDebitPropertiesNames;
    }
    
    /**
     * Sets the debitPropertiesNames.
     * 
     * @param pDebitPropertiesNames the new debit properties names
     **/
    public void setDebitPropertiesNames(String[] pDebitPropertiesNames) {
        mDebitPropertiesNames= pDebitPropertiesNames;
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
        mLineItemsPropertyName= pLineItemsPropertyName;
    }
    
    /**
     * Gets the pricingTools, used to round off line item totals.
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
        mPricingTools= pPricingTools;
    }
    
    //-------------------------------------
    /**
     * This typically requests a specific service be performed with a context
     * defined by a pipeline parameter and, if required, a return will be made
     * by returning a result object in addition to a particular return code.
     * In abstract, this implementation typically exists in child (derived)
     * classes.
     * @param pParam a pipeline parameter
     * @param pResult the result of servicing the pipeline request
     * @return the status code for the pipeline request or transaction
     * @exception Exception if the subclass cannot perform this operation.
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // prepare a trace message
        if (isLoggingDebug()) {
            StringBuffer buf= new StringBuffer();
            buf.append("Pipeline parameter (");
            buf.append((pParam == null) ? "unknown" : pParam.getClass().getName());
            buf.append("): ");
            buf.append(pParam);
            
            logDebug(buf.toString());
        }
        
        // retrieve the line items
        Object[] lineItems= (Object[]) DynamicBeans.getPropertyValue(pParam,getLineItemsPropertyName());
        // Line items must already be an Object array; a missing or empty one fails the step
        // instead of writing nothing.
        if ((lineItems == null) || (lineItems.length == 0)) {
            throw new Exception("unable to determine line items");
        }
        
        // for each line item, compute the total value of the line item
        for (int i= 0; i < lineItems.length; i++) {
            Object lineItem= lineItems[i];
            // A null slot stops the whole run, so items before it may already hold totals while
            // those after it do not.
            if (lineItem== null) {
                throw new Exception("unable to determine line item");
            }
            
            double total= calculateTotal(lineItem,pParam);
            
            // negative line items warrant a warning message
            if ((total < 0) && (isLoggingWarning())) {
                logWarning("line item total is less than zero: " + lineItem);
            }
            
            // round total (if applicable)
            if (mPricingTools != null) {
                total= mPricingTools.round(total);
            }
            
            // store value
            DynamicBeans.setPropertyValue(lineItem,getDestinationPropertyName(),new Double(total));
            
        }
        
        return SUCCESS;
    }
    
    /**
     * This calculates a single type of charge for a lineItem.
     **/
    public double calculateSubtotal(Object pLineItem, String[] pPropertyNames, Object pParam)
        throws PropertyNotFoundException {
        double total= 0;
        
        // there are no property names
        if (pPropertyNames == null) {
            return total;
        }
        
        // there are no property names
        if ((pPropertyNames != null) && (pPropertyNames.length == 0)) {
            return total;
        }
        
        for (int i= 0; i < pPropertyNames.length; i++) {
            String propertyName= pPropertyNames[i];
            
            // Each property must be a Number, of any subtype; a null value is skipped as zero,
            // while a non-numeric value fails the cast.
            Number num= (Number) DynamicBeans.getPropertyValue(pLineItem,propertyName);
            if (num != null) {
                total += num.doubleValue();
        }
            
            if (isLoggingDebug()) {
                logDebug("The current total is :: " + total);
        }
    }
        
        return total;
    }
    
    /**
     * This calculates the total charge for a lineItem.
     **/
    public double calculateTotal(Object pLineItem, Object pParam)
        throws PropertyNotFoundException {
        double total= 0;
        
        // adds all the credits for the line item (positive properties)
        double credits= calculateSubtotal(pLineItem,getCreditPropertiesNames(),pParam);
        
        if (isLoggingDebug()) {
            logDebug("The credit total is :: " + credits);
        }
        
        // adds all of the debits for the line item (negative properties)
        double debits= calculateSubtotal(pLineItem,getDebitPropertiesNames(),pParam);
        
        // the gross amount consists of the credits minus the debits
        total= credits - debits; 
        
        if (isLoggingDebug()) {
            logDebug("The debit total is :: " + debits);
            logDebug("The total is :: " + total);
        }
        
        
        return total;
    }
    
    //-------------------------------------
    /**
     * This verifies that the needed properties are set.
     * @exception ServiceException if this operation fails.
     */
    public void checkProperties() throws ServiceException {
        // assemble a list of properties that need to be set
        // which have not been set
        ArrayList unsetProperties= new ArrayList();
        
        // Credit and debit names are not required, since a missing list counts as zero.
        if (mLineItemsPropertyName == null) {
            unsetProperties.add("lineItemsPropertyName");
        }
        if (mDestinationPropertyName == null) {
            unsetProperties.add("destinationPropertyName");
        }
        
        // if there are insufficient properties, print an error, throw exception.
        if (unsetProperties.size() != 0) {
            String message= "Properties are not set: ";
            Iterator it= unsetProperties.iterator();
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
