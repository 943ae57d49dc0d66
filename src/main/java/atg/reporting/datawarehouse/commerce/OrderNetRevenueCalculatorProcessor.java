package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <P>
 * This processor is used to compute the net revenue of an order. The net
 * revenue is the order total, rounded by the pricing tools when they are set,
 * and it is stored on every line item of the order.
 * </P>
 *
 * @version $Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/OrderNetRevenueCalculatorProcessor.java#2 $$Change: 651448 $
 */

public class OrderNetRevenueCalculatorProcessor extends BasePipelineProcessor {
    /** Class version string */
    public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/OrderNetRevenueCalculatorProcessor.java#2 $$Change: 651448 $";

    // order property
    private String mOrderPropertyName;
    //----------------------------------------
    /**
     * @return the property name to get the order
     */
    public String getOrderPropertyName() { return mOrderPropertyName; }
    /**
     * Set mOrderPropertyName.
     * @param pOrderPropertyName the property name to get the order
     */
    public void setOrderPropertyName(String pOrderPropertyName) { mOrderPropertyName = pOrderPropertyName; }

    // line items property name
    private String mLineItemsPropertyName;
    //---------------------------------------
    /**
     * @return  line items property name
     */
    public String getLineItemsPropertyName() { return mLineItemsPropertyName; }
    /**
     * @param pLineItemsPropertyName   line items property name
     */
    public void setLineItemsPropertyName(String pLineItemsPropertyName) { mLineItemsPropertyName = pLineItemsPropertyName; }

    // pricing tools
    private PricingTools mPricingTools;
    //---------------------------------------
    /**
     * @return pricing tools
     */
    public PricingTools getPricingTools() { return mPricingTools; }
    /**
     * @param pPricingTools pricing tools
     */
    public void setPricingTools(PricingTools pPricingTools) { mPricingTools = pPricingTools; }

    // order net revenue property name
    private String mOrderNetRevenuePropertyName;
    //---------------------------------------
    /**
     * @return order net revenue property name
     */
    public String getOrderNetRevenuePropertyName() { return mOrderNetRevenuePropertyName; }
    /**
     * @param pOrderNetRevenuePropertyName order net revenue property name
     */
    public void setOrderNetRevenuePropertyName(String pOrderNetRevenuePropertyName) { mOrderNetRevenuePropertyName = pOrderNetRevenuePropertyName; }

    //-----------------------------------------------------------------
    // PIPELINE PROCESSOR METHODS
    //-----------------------------------------------------------------

    /**
     * <P>
     * Computes the net revenue of the order as its total, rounded by the
     * pricing tools when they are set, and stores it in the order net revenue
     * property of every line item.
     * </P>
     *
     * @param pParam   contextual parameter information holding the order and line items
     * @param pResult  pipeline result object
     * @return         success/failure
     * @exception Exception  if an unrecoverable error occurs
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The parameter is only described in debug output, so a null parameter is reported as
        // unknown instead of failing here.
        if (isLoggingDebug()) { logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam); }

        // Both property names must be set; checkProperties reports them if missing, and the values
        // read must be an Order and an Object array or the casts fail.
        Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
        Object [] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());

        // An order with no line items is treated as an error rather than a no-op, so the pipeline
        // stops instead of silently storing nothing.
        if(order == null || lineItems == null || lineItems.length == 0)
            throw new Exception("unable to determine line items");

        // The whole order total is used, not a per-item share, so every line item carries the same
        // figure; summing it across line items counts the order once per item.
        double orderNetRevenue=order.getPriceInfo().getTotal();

        // Pricing tools are optional; without them the raw total is stored unrounded.
        if(mPricingTools!=null)
            orderNetRevenue=mPricingTools.round(orderNetRevenue);

        for(int i=0;i<lineItems.length;i++)  {
            // Each line item gets its own Double holding the same value, boxed for the dynamic
            // bean setter.
            DynamicBeans.setPropertyValue(lineItems[i], mOrderNetRevenuePropertyName, new Double(orderNetRevenue));
        }
        // One is the success code returned to the pipeline.
        return SUCCESS;
    }

    /**
     * Checks the integrity of this component
     *
     * @throws ServiceException if the config is wrong
     */
    public void checkProperties() throws ServiceException {
        // Collects every missing property so a single message lists them all, e.g. "Properties are
        // not set: lineItemsPropertyName, orderPropertyName". Pricing tools are not checked
        // because they are optional.
        ArrayList unsetProperties = new ArrayList();
        if (mLineItemsPropertyName == null) { unsetProperties.add("lineItemsPropertyName"); }
        if (mOrderPropertyName == null) { unsetProperties.add("orderPropertyName"); }
        if (mOrderNetRevenuePropertyName == null) { unsetProperties.add("orderNetRevenuePropertyName"); }
        if (unsetProperties.size() != 0) {
            String message = "Properties are not set: ";
            Iterator it = unsetProperties.iterator();
            if (it.hasNext()) { message += it.next(); }
            while (it.hasNext()) { message += (", " + it.next()); }
            if (isLoggingError()) { logError(message); }
            throw new ServiceException(message);
        }
    }
}
