package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.PricingAdjustment;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.loader.GroupLoader;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <P>
 * This processor is used to compute the promotion group of a line item. The
 * promotion group is loaded through the promotion group loader from the
 * combined set of promotions of the order, the commerce item and the shipping
 * group associated with that line item.
 * </P>
 *
 */
public class PromotionGroupLookupProcessor extends BasePipelineProcessor {
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/PromotionGroupLookupProcessor.java#2 $$Change: 651448 $";

    //---------------------------------------
    // properties
    //---------------------------------------

    /**
     * property name to get the order from the input parameter. The order should be a
     * valid atg.commerce.order.Order
     */
    private String mOrderPropertyName;

    /**
     * @return value for property 'OrderPropertyName'.  See set method for
     * property description.
     */
    public String getOrderPropertyName() {
        return mOrderPropertyName;
    }

    /**
     * @param pOrderPropertyName property name to get the order
     */
    public void setOrderPropertyName(String pOrderPropertyName) {
        mOrderPropertyName = pOrderPropertyName;
    }

    //---------------------------------------
    /**
     * GroupLoader used to get the line item promotion group.
     */
    GroupLoader mPromotionGroupLoader;

    /**
     * @return value for property 'PromotionGroupLoader'.  See set method for
     * property description.
     */
    public GroupLoader getPromotionGroupLoader() {
        return mPromotionGroupLoader;
    }

    /**
     * @param pPromotionGroupLoader groupLoader used to get the lineitem promotion group.
     */
    public void setPromotionGroupLoader(GroupLoader pPromotionGroupLoader) {
        mPromotionGroupLoader = pPromotionGroupLoader;
    }

    //---------------------------------------
    /**
     * property name to get line items (an array of CommerceItem).
     */
    private String mLineItemsPropertyName;

    /**
     * @return value for property 'LineItemsPropertyName'.  See set method for
     * property description.
     */
    public String getLineItemsPropertyName() {
        return mLineItemsPropertyName;
    }

    /**
     * @param pLineItemsPropertyName  property name to get the line items
     */
    public void setLineItemsPropertyName(String pLineItemsPropertyName) {
        mLineItemsPropertyName = pLineItemsPropertyName;
    }

    //---------------------------------------
    /**
     * property name to get the shipping groups. It is an array corresponding
     * to the array of line items returned from {@link #getLineItemsPropertyName}
     * (i.e. shippingGroups[i] is the shipping group where lineItems[i] is
     * located);
     */
    private String mShippingGroupsPropertyName;

    /**
     * @return value for property 'ShippingGroupsPropertyName'.  See set method for
     * property description.
     */
    public String getShippingGroupsPropertyName() {
        return mShippingGroupsPropertyName;
    }

    /**
     * @param pShippingGroupsPropertyName  property name to get the shippingGroups
     */
    public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName) {
        mShippingGroupsPropertyName = pShippingGroupsPropertyName;
    }

    //---------------------------------------
    /**
     * property name to get the natural id from a CommerceItem
     */
    private String mLineItemNaturalIdPropertyName;

    /**
     * @return value for property 'LineItemNaturalIdPropertyName'.  See set method for
     * property description.
     */
    public String getLineItemNaturalIdPropertyName() {
        return mLineItemNaturalIdPropertyName;
    }

    /**
     * @param pLineItemNaturalIdPropertyName property name to get the natural id of a lineitem
     * The line item natural id is assumed to be a String ID that
     * is persistent across several order updates. The natural id is used to compute
     * the promotion group order.getCommerceItem(getNaturalId(lineItem)) should
     * return the same commerce item as long as it is part of the order.
     */
    public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) {
        mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
    }

    //---------------------------------------
    /**
     * property name where the lineitem promotion group should be stored
     */
    private String mResultPropertyName;

    /**
     * @return value for property 'ResultPropertyName'.  See set method for
     * property description.
     */
    public String getResultPropertyName() {
        return mResultPropertyName;
    }

    /**
     * @param pResultPropertyName  property name where the lineitem promotion group should be stored
     */
    public void setResultPropertyName(String pResultPropertyName) {
        mResultPropertyName = pResultPropertyName;
    }

    //-----------------------------------------------------------------
    // HELPER METHODS
    //-----------------------------------------------------------------

    /**
     * Returns the set of promotions used on the order.
     * @param pOrder the Order
     * @return the set of promotions used on the order.
     */
    private Set getOrderPromotions(Order pOrder) {
        // Promotions are kept by repository id in a set, so the same promotion applied by several
        // adjustments counts once.
        Set orderPromotions = new HashSet();
        for (Iterator it = pOrder.getPriceInfo().getAdjustments().iterator(); it.hasNext(); ) {
            PricingAdjustment orderAdj = (PricingAdjustment) it.next();
            RepositoryItem item = orderAdj.getPricingModel();
            // Adjustments without a pricing model, such as plain price changes, add no promotion.
            if (item != null) {
                orderPromotions.add(item.getRepositoryId());
            }
        }
        return orderPromotions;
    }

    /**
     * Returns the set of promotions used on the commerce item.
     * @param pCommerceItem the CommerceItem
     * @return the set of promotions used on the commerce item.
     */
    private Set getCommerceItemPromotions(CommerceItem pCommerceItem) {
        Set commerceItemPromotions = new HashSet();
        for (Iterator it = pCommerceItem.getPriceInfo().getAdjustments().iterator(); it.hasNext(); ) {
            PricingAdjustment itemAdj = (PricingAdjustment) it.next();
            RepositoryItem item = itemAdj.getPricingModel();
            if (item != null) {
                commerceItemPromotions.add(item.getRepositoryId());
            }
        }
        return commerceItemPromotions;
    }

    /**
     * Returns the set of promotions used on the shipping group.
     * @param pShippingGroup the ShippingGroup
     * @return the set of promotions used on the shipping group.
     */
    private Set getShippingGroupPromotions(ShippingGroup pShippingGroup) {
        Set shippingGroupPromotions = new HashSet();
        // Only adjustments of the shipping group itself are read; item and order adjustments are
        // collected separately.
        List adjustments = pShippingGroup.getPriceInfo().getAdjustments();

        for (Iterator adjIt = adjustments.iterator(); adjIt.hasNext(); ) {
            PricingAdjustment shippingAdj = (PricingAdjustment) adjIt.next();
            RepositoryItem item = shippingAdj.getPricingModel();
            if (item != null) {
                shippingGroupPromotions.add(item.getRepositoryId());
            }
        }
        return shippingGroupPromotions;
    }

    //-----------------------------------------------------------------
    // PIPELINE PROCESSOR METHODS
    //-----------------------------------------------------------------

    /**
     * <P>
     * This processor is used to compute the promotion group of each line item.
     * The promotions of the order, of the line item's commerce item and of its
     * shipping group are combined, the matching promotion group is loaded and
     * stored in the result property of the line item.
     * </P>
     *
     * @param pParam   contextual parameter information holding the order, line items and shipping groups
     * @param pResult  pipeline result object
     * @return         success/failure
     * @exception Exception  if an unrecoverable error occurs
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        if (isLoggingDebug()) {
            logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
        }

        // The line items and shipping groups are parallel arrays: shippingGroups[i] belongs to
        // lineItems[i].
        Object [] lineItems = (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
        ShippingGroup [] shippingGroups = (ShippingGroup[]) DynamicBeans.getPropertyValue(pParam, getShippingGroupsPropertyName());

        if(lineItems == null || lineItems.length == 0)
            throw new Exception("lineItems are unspecified");

        // The shipping group array must be at least as long as the line item array, or the loop
        // indexes past its end.
        if(shippingGroups == null || shippingGroups.length == 0)
            throw new Exception("shippingGroups are unspecified");

        // The order is not checked for null here; a missing order fails when its promotions are
        // read.
        Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());

        // the order promotions are shared by every line item, compute them once.
        Set orderPromotions = getOrderPromotions(order);

        for(int i=0;i<lineItems.length;i++) {
            // get current lineitem and corresponding shipping group.
            Object item = lineItems[i];
            ShippingGroup shippingGroup = shippingGroups[i];
            // The natural id must name a commerce item still in the order; otherwise
            // getCommerceItem gives no item to read promotions from.
            String naturalLineItemId = (String) DynamicBeans.getPropertyValue(item, mLineItemNaturalIdPropertyName);

            CommerceItem commerceItem = order.getCommerceItem(naturalLineItemId);

            Set commerceItemPromotions = getCommerceItemPromotions(commerceItem);
            Set shippingGroupPromotions = getShippingGroupPromotions(shippingGroup);

            // get all promotions corresponding to the order, plus commerce item plus shipping group.
            Set itemPromotions = new HashSet();
            itemPromotions.addAll(orderPromotions);
            itemPromotions.addAll(commerceItemPromotions);
            itemPromotions.addAll(shippingGroupPromotions);

            // The group is chosen by the full promotion set; an item with no promotions still
            // passes an empty set.
            Object promotionGroup = mPromotionGroupLoader.loadGroupItem(itemPromotions);

            // The result goes on the line item, not the pipeline parameter, so each item keeps its
            // own group.
            DynamicBeans.setPropertyValue(item, mResultPropertyName, promotionGroup);
        }

        return SUCCESS;
    }

    /**
     * Checks the integrity of this component
     *
     * @throws ServiceException if the config is wrong
     */
    public void checkProperties() throws ServiceException {
        ArrayList unsetProperties = new ArrayList();
        // All six properties are required; the message lists every missing one, separated by
        // commas.
        if (mOrderPropertyName == null) { unsetProperties.add("orderPropertyName"); }
        if (mPromotionGroupLoader == null) { unsetProperties.add("promotionGroupLoader"); }
        if (mLineItemsPropertyName == null) { unsetProperties.add("lineItemsPropertyName"); }
        if (mShippingGroupsPropertyName == null) { unsetProperties.add("shippingGroupsPropertyName"); }
        if (mLineItemNaturalIdPropertyName == null) { unsetProperties.add("lineItemNaturalIdPropertyName"); }
        if (mResultPropertyName == null) { unsetProperties.add("resultPropertyName"); }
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
