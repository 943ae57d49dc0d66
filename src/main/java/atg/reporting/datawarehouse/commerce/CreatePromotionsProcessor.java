/*
 * Builds one property map for each promotion-driven pricing adjustment on an order, its shipping
 * groups and its commerce items, then splits each line item's net revenue across the maps that
 * apply to it. runProcess reads the order, a line-item array and a shipping-group array from the
 * pipeline parameter, and pairs line item i with shipping group i. Order maps are shared by every
 * line item, and shipping-group maps are built once per group and then reused, so revenue from
 * several line items adds up on the same map. allocate hands out the shares through the configured
 * LineItemAllocator, and the combined list is written back to the parameter.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreatePromotionsProcessor extends BasePipelineProcessor {
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CreatePromotionsProcessor.java#2 $$Change: 651448 $";

	/**
	 * Name of the pipeline parameter property that holds the Order, read through DynamicBeans in
	 * runProcess.
	 */
	String mOrderPropertyName;

	public String getOrderPropertyName() {
		return mOrderPropertyName;
	}

	public void setOrderPropertyName(String pOrderPropertyName) {
		mOrderPropertyName = pOrderPropertyName;
	}

	/**
	 * Property on the parameter that receives the combined list of promotion maps at the end of
	 * runProcess.
	 */
	String mPromotionsPropertyName;

	public String getPromotionsPropertyName() {
		return mPromotionsPropertyName;
	}

	public void setPromotionsPropertyName(String pPromotionsPropertyName) {
		mPromotionsPropertyName = pPromotionsPropertyName;
	}

	/**
	 * Key under which createPromotionPropertiesMap stores a promotion's repository id; the
	 * discount, quantity, commerce item and weight keys below are used the same way.
	 */
	String mPromotionIdPropertyName;

	public String getPromotionIdPropertyName() {
		return mPromotionIdPropertyName;
	}

	public void setPromotionIdPropertyName(String pPromotionIdPropertyName) {
		mPromotionIdPropertyName = pPromotionIdPropertyName;
	}

	String mPromotionDiscountAmountPropertyName;

	public String getPromotionDiscountAmountPropertyName() {
		return mPromotionDiscountAmountPropertyName;
	}

	public void setPromotionDiscountAmountPropertyName(
			String pPromotionDiscountAmountPropertyName) {
		mPromotionDiscountAmountPropertyName = pPromotionDiscountAmountPropertyName;
	}

	String mPromotionQuantityPropertyName;

	public String getPromotionQuantityPropertyName() {
		return mPromotionQuantityPropertyName;
	}

	public void setPromotionQuantityPropertyName(
			String pPromotionQuantityPropertyName) {
		mPromotionQuantityPropertyName = pPromotionQuantityPropertyName;
	}

	String mPromotionCommerceItemPropertyName;

	public String getPromotionCommerceItemPropertyName() {
		return mPromotionCommerceItemPropertyName;
	}

	public void setPromotionCommerceItemPropertyName(
			String pPromotionCommerceItemPropertyName) {
		mPromotionCommerceItemPropertyName = pPromotionCommerceItemPropertyName;
	}

	/**
	 * Key on each promotion map where allocate reads and adds up the net revenue share; it is not
	 * set when the map is built, so the first allocation reads null.
	 */
	String mPromotionNetRevenuePropertyName;

	public String getPromotionNetRevenuePropertyName() {
		return mPromotionNetRevenuePropertyName;
	}

	public void setPromotionNetRevenuePropertyName(
			String pPromotionNetRevenuePropertyName) {
		mPromotionNetRevenuePropertyName = pPromotionNetRevenuePropertyName;
	}

	String mPromotionWeightPropertyName;

	public String getPromotionWeightPropertyName() {
		return mPromotionWeightPropertyName;
	}

	public void setPromotionWeightPropertyName(
			String pPromotionWeightPropertyName) {
		mPromotionWeightPropertyName = pPromotionWeightPropertyName;
	}

	/**
	 * Weight stored on every order-level promotion map; the shipping and item weights below do the
	 * same for their levels, and each defaults to 1.0.
	 */
	double mOrderPromotionWeight = 1.0;

	public double getOrderPromotionWeight() {
		return mOrderPromotionWeight;
	}

	public void setOrderPromotionWeight(double pOrderPromotionWeight) {
		mOrderPromotionWeight = pOrderPromotionWeight;
	}

	double mShippingPromotionWeight = 1.0;

	public double getShippingPromotionWeight() {
		return mShippingPromotionWeight;
	}

	public void setShippingPromotionWeight(double pShippingPromotionWeight) {
		mShippingPromotionWeight = pShippingPromotionWeight;
	}

	double mItemPromotionWeight = 1.0;

	/**
	 * Parameter property holding the line-item array, whose entries are paired by index with the
	 * shipping-group array.
	 */
	String mLineItemsPropertyName;

	String mShippingGroupsPropertyName;

	/**
	 * Property on each line item whose value is passed to Order.getCommerceItem to find the
	 * matching commerce item.
	 */
	String mLineItemNaturalIdPropertyName;

	/**
	 * Decides each promotion's share of a line item's net revenue inside allocate.
	 */
	LineItemAllocator mNetRevenueAllocator;

	/**
	 * Optional; when it is null, allocate leaves the shares unrounded.
	 */
	PricingTools mPricingTools;

	/**
	 * Property path, read with getSubPropertyValue, that gives a line item's net revenue as a
	 * Double.
	 */
	String mLineItemNetRevenuePropertyName;

	public double getItemPromotionWeight() {
		return mItemPromotionWeight;
	}

	public void setItemPromotionWeight(double pItemPromotionWeight) {
		mItemPromotionWeight = pItemPromotionWeight;
	}

	public String getLineItemsPropertyName() {
		return mLineItemsPropertyName;
	}

	public void setLineItemsPropertyName(String pLineItemsPropertyName) {
		mLineItemsPropertyName = pLineItemsPropertyName;
	}

	public String getShippingGroupsPropertyName() {
		return mShippingGroupsPropertyName;
	}

	public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName) {
		mShippingGroupsPropertyName = pShippingGroupsPropertyName;
	}

	public String getLineItemNaturalIdPropertyName() {
		return mLineItemNaturalIdPropertyName;
	}

	public void setLineItemNaturalIdPropertyName(
			String pLineItemNaturalIdPropertyName) {
		mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
	}

	public LineItemAllocator getNetRevenueAllocator() {
		return mNetRevenueAllocator;
	}

	public void setNetRevenueAllocator(LineItemAllocator pNetRevenueAllocator) {
		mNetRevenueAllocator = pNetRevenueAllocator;
	}

	public PricingTools getPricingTools() {
		return mPricingTools;
	}

	public void setPricingTools(PricingTools pPricingTools) {
		mPricingTools = pPricingTools;
	}

	public String getLineItemNetRevenuePropertyName() {
		return mLineItemNetRevenuePropertyName;
	}

	public void setLineItemNetRevenuePropertyName(
			String pLineItemNetRevenuePropertyName) {
		mLineItemNetRevenuePropertyName = pLineItemNetRevenuePropertyName;
	}

	/**
	 * Values are keyed by the configured property names, and the discount is negated, so a total
	 * adjustment of -5.0 is stored as 5.0. pCommerceItem is null for order and shipping
	 * promotions, and no net revenue entry is set here.
	 */
	private Map createPromotionPropertiesMap(String pId, double pDiscount,
			int pQuantity, double pWeight, CommerceItem pCommerceItem) {
		Map<String, Object> promotion = new HashMap<String, Object>();
		promotion.put(getPromotionIdPropertyName(), pId);
		promotion.put(getPromotionDiscountAmountPropertyName(), Double
				.valueOf(-(pDiscount)));
		promotion.put(getPromotionQuantityPropertyName(), Integer
				.valueOf(pQuantity));
		promotion.put(getPromotionWeightPropertyName(), Double
				.valueOf(pWeight));
		promotion.put(getPromotionCommerceItemPropertyName(), pCommerceItem);
		return promotion;
	}

	/**
	 * Every order promotion gets the summed quantity of all commerce items, so items of quantity 2
	 * and 3 give 5.
	 */
	private List<Map> createOrderPromotionsPropertiesMap(Order pOrder) {
		int quantity = 0;
		List commerceItems = pOrder.getCommerceItems();
		for (Iterator itemIterator = commerceItems.iterator(); itemIterator
				.hasNext();) {
			CommerceItem commerceItem = (CommerceItem) itemIterator.next();
			quantity = (int) (quantity + commerceItem.getQuantity());
		}
		List<Map> orderPromotions = new ArrayList<Map>();
		for (Iterator adjustmentIterator = pOrder.getPriceInfo().getAdjustments()
				.iterator(); adjustmentIterator.hasNext();) {
			PricingAdjustment orderAdj = (PricingAdjustment) adjustmentIterator.next();
			RepositoryItem item = orderAdj.getPricingModel();
			// Adjustments without a pricing model are skipped, so only promotion-backed
			// adjustments produce maps.
			if (item != null) {
				Map promotion = createPromotionPropertiesMap(item
						.getRepositoryId(), orderAdj.getTotalAdjustment(),
						quantity, getOrderPromotionWeight(), null);
				orderPromotions.add(promotion);
			}
		}
		return orderPromotions;
	}

	/**
	 * The quantity for a shipping group sums what each of its item relationships ships, and every
	 * promotion on the group gets that total.
	 */
	private List<Map> createShippingGroupPromotionsPropertiesMap(
			ShippingGroup pShippingGroup) {
		int quantity = 0;

		List commerceItemRelationships = pShippingGroup
				.getCommerceItemRelationships();
		for (Iterator relationshipIterator = commerceItemRelationships.iterator(); relationshipIterator
				.hasNext();) {
			CommerceItemRelationship relationship = (CommerceItemRelationship) relationshipIterator.next();
			// Remaining-quantity relationship: the item's quantity minus what
			// the item's other shipping group relationships take
			if (relationship.getRelationshipType() == 101) {
				// For example, an item of quantity 10 whose other group relationship takes 3 adds
				// 10 - 3 = 7 here; the identity check keeps this relationship itself from being
				// subtracted.
				quantity = (int) (quantity + relationship.getCommerceItem()
						.getQuantity());
				List sharingRelationships = relationship.getCommerceItem()
						.getShippingGroupRelationships();
				for (Iterator sharingIterator = sharingRelationships.iterator(); sharingIterator
						.hasNext();) {
					Object sharingRelObject = sharingIterator.next();
					if (sharingRelObject != relationship) {
						quantity = (int) (quantity - ((CommerceItemRelationship) sharingRelObject)
								.getQuantity());
					}
				}
			} else {
				// Other relationship types add their own stated quantity.
				quantity = (int) (quantity + relationship.getQuantity());
			}
		}
		List<Map> shippingGroupPromotions = new ArrayList<Map>();
		for (Iterator adjustmentIterator = pShippingGroup.getPriceInfo()
				.getAdjustments().iterator(); adjustmentIterator.hasNext();) {
			PricingAdjustment shippingAdj = (PricingAdjustment) adjustmentIterator.next();
			RepositoryItem item = shippingAdj.getPricingModel();
			if (item != null) {
				Map promotion = createPromotionPropertiesMap(item
						.getRepositoryId(), shippingAdj.getTotalAdjustment(),
						quantity, getShippingPromotionWeight(), null);
				shippingGroupPromotions.add(promotion);
			}

		}

		return shippingGroupPromotions;
	}

	/**
	 * Item promotions use each adjustment's own adjusted quantity and keep a reference to the
	 * commerce item, unlike order and shipping promotions.
	 */
	private List<Map> createCommerceItemPromotionsPropertiesMap(
			CommerceItem pCommerceItem) {
		List<Map> commerceItemPromotions = new ArrayList<Map>();
		for (Iterator adjustmentIterator = pCommerceItem.getPriceInfo()
				.getAdjustments().iterator(); adjustmentIterator.hasNext();) {
			PricingAdjustment itemAdj = (PricingAdjustment) adjustmentIterator.next();
			RepositoryItem item = itemAdj.getPricingModel();
			if (item != null) {
				Map promotion = createPromotionPropertiesMap(item
						.getRepositoryId(), itemAdj.getTotalAdjustment(),
						(int) itemAdj.getQuantityAdjusted(),
						getItemPromotionWeight(), pCommerceItem);
				commerceItemPromotions.add(promotion);
			}

		}

		return commerceItemPromotions;
	}

	/**
	 * Throws if the order, the line-item array or the shipping-group array is missing. The
	 * shipping-group array must be at least as long as the line-item array, because both are
	 * indexed by i.
	 */
	public int runProcess(Object pParam, PipelineResult pResult)
			throws Exception {
		if (isLoggingDebug())
			logDebug("Pipeline parameter ("
					+ (pParam == null ? "unknown" : pParam.getClass().getName())
					+ "): " + pParam);
		Order order = (Order) DynamicBeans.getPropertyValue(pParam,
				getOrderPropertyName());
		if (order == null) {
			throw new Exception("The " + getOrderPropertyName()
					+ " object is null.");
		}
		Object[] lineItems = (Object[]) DynamicBeans
				.getPropertyValue(pParam, getLineItemsPropertyName());
		if (lineItems == null) {
			throw new Exception("The " + getLineItemsPropertyName()
					+ " object is null.");
		}
		ShippingGroup[] shippingGroups = (ShippingGroup[]) DynamicBeans
				.getPropertyValue(pParam, getShippingGroupsPropertyName());
		if (shippingGroups == null) {
			throw new Exception("The " + getShippingGroupsPropertyName()
					+ " object is null.");
		}

		List<Map> orderPromotions = createOrderPromotionsPropertiesMap(order);

		// Order maps enter the output only here; item and shipping-group maps are added when they
		// are first built below.
		List<Map> allPromotions = new ArrayList<Map>(orderPromotions);

		Map<String, List<Map>> commerceItemPromotionsMap = new HashMap<String, List<Map>>();
		Map<String, List<Map>> shippingGroupPromotionsMap = new HashMap<String, List<Map>>();
		for (int i = 0; i < lineItems.length; i++) {
			// A new list is made for each line item, but it holds the same order map objects, so
			// allocate adds every line item's share onto them.
			List<Map> promotionsToProcess = new ArrayList<Map>(orderPromotions);
			String lineItemNaturalId = (String) DynamicBeans.getPropertyValue(
					lineItems[i], getLineItemNaturalIdPropertyName());
			CommerceItem commerceItem = order
					.getCommerceItem(lineItemNaturalId);
			List<Map> commerceItemPromotions = commerceItemPromotionsMap
					.get(commerceItem.getId());
			// When no cached list is found, the item's maps are built, cached and appended to the
			// output.
			if (commerceItemPromotions == null) {
				commerceItemPromotions = createCommerceItemPromotionsPropertiesMap(commerceItem);
				commerceItemPromotionsMap.put(lineItemNaturalId,
						commerceItemPromotions);
				allPromotions.addAll(commerceItemPromotions);
			}
			promotionsToProcess.addAll(commerceItemPromotions);

			List<Map> shippingGroupPromotions = shippingGroupPromotionsMap
					.get(shippingGroups[i].getId());
			// Several line items can share a shipping group; the group's maps are built and added
			// to the output only for the first of them, and later line items add their shares to
			// the same maps.
			if (shippingGroupPromotions == null) {
				shippingGroupPromotions = createShippingGroupPromotionsPropertiesMap(shippingGroups[i]);
				shippingGroupPromotionsMap.put(shippingGroups[i].getId(),
						shippingGroupPromotions);
				allPromotions.addAll(shippingGroupPromotions);
			}
			promotionsToProcess.addAll(shippingGroupPromotions);
			// Net revenue is read only when some promotion applies, so a line item with no
			// promotions needs no net revenue value.
			if (!(promotionsToProcess.isEmpty())) {
				Double netRevenue = (Double) DynamicBeans.getSubPropertyValue(
						lineItems[i], getLineItemNetRevenuePropertyName());
				if (netRevenue == null) {
					throw new Exception("The "
							+ getLineItemNetRevenuePropertyName()
							+ " property is null.");
				}
				// The line item's whole net revenue is split over its order, item and
				// shipping-group promotions together.
				allocate(getNetRevenueAllocator(), promotionsToProcess
						.toArray(), netRevenue.doubleValue());
			}
		}
		// Order maps come first, then item and shipping-group maps in the order they were first
		// built.
		DynamicBeans.setPropertyValue(pParam, getPromotionsPropertyName(),
				allPromotions);
		return SUCCESS;
	}

	/**
	 * Splits pSharedAmount over the members in order; each allocator call receives the full
	 * amount, the part still unassigned and the member index. remaining drops by the new share
	 * before any earlier total is added: with 10 shared, a share of 4 leaves 6 remaining, and a
	 * member already holding 2 ends at 6.
	 */
	protected void allocate(LineItemAllocator pAllocator,
			Object[] pSharingMembers, double pSharedAmount)
			throws PropertyNotFoundException {
		double remaining = pSharedAmount;
		for (int i = 0; i < pSharingMembers.length; i++) {
			double allocation = pAllocator.allocateValue(pSharedAmount,
					remaining, pSharingMembers, i);
			if (mPricingTools != null) {
				allocation = mPricingTools.round(allocation);
			}
			remaining -= allocation;
			Double current = (Double) DynamicBeans.getPropertyValue(
					pSharingMembers[i], getPromotionNetRevenuePropertyName());
			// A value left by an earlier line item is added to the new share, and the sum is
			// rounded again.
			if (current != null) {
				allocation += current.doubleValue();
				if (mPricingTools != null) {
					allocation = mPricingTools.round(allocation);
				}
			}
			DynamicBeans.setPropertyValue(pSharingMembers[i],
					getPromotionNetRevenuePropertyName(), Double
							.valueOf(allocation));
		}
	}

	/**
	 * Collects the names of required properties that are null, joins them as in "Properties are
	 * not set: orderPropertyName, netRevenueAllocator", logs the message when error logging is on
	 * and throws ServiceException. PricingTools is optional and is not checked.
	 */
	public void checkProperties() throws ServiceException {
		ArrayList<String> unsetProperties = new ArrayList<String>();
		if (getOrderPropertyName() == null) {
			unsetProperties.add("orderPropertyName");
		}
		if (getLineItemsPropertyName() == null) {
			unsetProperties.add("lineItemsPropertyName");
		}
		if (getLineItemNaturalIdPropertyName() == null) {
			unsetProperties.add("lineItemNaturalIdPropertyName");
		}
		if (getShippingGroupsPropertyName() == null) {
			unsetProperties.add("shippingGroupsPropertyName");
		}
		if (getLineItemNetRevenuePropertyName() == null) {
			unsetProperties.add("lineItemNetRevenuePropertyName");
		}
		if (getNetRevenueAllocator() == null) {
			unsetProperties.add("netRevenueAllocator");
		}
		if (getPromotionsPropertyName() == null) {
			unsetProperties.add("promotionsPropertyName");
		}
		if (getPromotionIdPropertyName() == null) {
			unsetProperties.add("promotionIdPropertyName");
		}
		if (getPromotionNetRevenuePropertyName() == null) {
			unsetProperties.add("promotionNetRevenuePropertyName");
		}
		if (getPromotionDiscountAmountPropertyName() == null) {
			unsetProperties.add("promotionDiscountAmountPropertyName");
		}
		if (getPromotionQuantityPropertyName() == null) {
			unsetProperties.add("promotionQuantityPropertyName");
		}
		if (getPromotionCommerceItemPropertyName() == null) {
			unsetProperties.add("promotionCommerceItemPropertyName");
		}
		if (unsetProperties.size() != 0) {
			String message = "Properties are not set: ";
			Iterator it = unsetProperties.iterator();
			// The first name is added without a separator, and each later one follows ", ".
			if (it.hasNext()) {
				message = message + it.next();
			}
			while (it.hasNext()) {
				message = message + ", " + it.next();
			}
			if (isLoggingError()) {
				logError(message);
			}
			throw new ServiceException(message);
		}
	}
}
