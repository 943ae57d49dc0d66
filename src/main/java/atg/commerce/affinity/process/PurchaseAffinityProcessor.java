package atg.commerce.affinity.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.affinity.AffinityCalculator;
import atg.reporting.datawarehouse.loader.GroupLoader;
import atg.repository.CompositeKey;
import atg.repository.CompositeKeyImpl;
import atg.repository.MutableCompositeKeyRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.nucleus.RepositoryGroupList;
import atg.repository.nucleus.RepositoryGroupListManager;
import atg.repository.rql.RqlStatement;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateMidnight;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 *  This pipeline processor performs the following steps:
 * <ul>
 * <li>find properties;</li>
 * <li>find time-based affinity items for the given properties; and then</li>
 * <li>compute and update metrics for each time-based affinity item found.</li>
 * </ul>
 */
public class PurchaseAffinityProcessor extends AffinityPipelineProcessor {
    /**
     * Class version string
     */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/commerce/affinity/process/PurchaseAffinityProcessor.java#2 $$Change: 651448 $";

    //---------------------------------------------------------------------
    // Properties:  pipeline parameters to be injected from pipeline context

    /**
     * ID attribute for the product that was bought.
     */
    private String mPurchasedObjectIdPropertyName;

    /**
     * Pipeline Parameter bean property name that contains
     * the time that an item was purchased.
     */
    private String mPurchaseTimePropertyName;

    /**
     * Pipeline Parameter bean property name that contains the
     * ID of the segment cluster to use for the purchase.
     */
    private String mSegmentClusterIdPropertyName;

    /**
     * Pipeline Parameter bean property name that contains
     * the quantity of the line item.
     */
    private String mLineItemQuantityPropertyName;

    /**
     * Pipeline Parameter bean property name that identifies
     * whether a product identifier already exists in the list of line items
     * for an order.
     */
    private String mProductAlreadyExistsInOrderPropertyName;

    //---------------------------------------------------------------------
    // Properties: data sources and related mappings

    /**
     * ATG repository that holds time, segment, purchase, and affinity data.
     */
    private Repository mRepository;
    /**
     * Item descriptor for time data.
     */
    private String mTimeItemDescriptorName;
    /**
     * Property name within time items for timestamp.
     */
    private String mTimeItemTimestampPropertyName;
    /**
     * Item descriptor for segment cluster item.
     */
    private String mSegmentClusterItemDescriptorName;
    /**
     * Property name within segment cluster items containing segments that are members for the cluster.
     */
    private String mSegmentClusterItemSegmentsPropertyName;

    /**
     * Item descriptor for segment items.
     */
    private String mSegmentItemDescriptorName;
    /**
     * Name of the property that contains the "natural key" for segment
     * items, made of the profile repository name, the separator and the
     * segment name.
     */
    private String mSegmentNaturalIdPropertyName;
    /**
     * Property name within segment items containing ID.
     */
    private String mSegmentItemIdPropertyName;

    /**
     * Item descriptor in repository for type of purchased item.
     */
    private String mPurchasedObjectItemDescriptorName;
    /**
     * Property name within purchase product items containing ID.
     */
    private String mProductItemIdPropertyName;
    /**
     * RQL statement (must be parameterized) for retrieving purchases from
     * profile data.
     */
    private String mPurchaseRqlStatement;
    /**
     * Property within a profile item that contains the multiValued property
     * for purchased items.
     */
    private String mPurchaseItemProductPropertyName;
    /**
     * Property within the purchase item that contains the id of the purchased object.
     */
    private String mPurchaseItemProductIdPropertyName;
    /**
     * Property within the purchase item that contains the id of the purchased time (a pointer to the time item).
     */
    private String mPurchaseItemTimeIdPropertyName;
    /**
     * Property within the purchase item that contains the most recent purchase date of the purchased object.
     */
    private String mPurchaseItemLastPurchasePropertyName;
    /**
     * Property within the purchase item that contains the number of purchases of the given object.
     */
    private String mPurchaseItemOccurrencesPropertyName;

    /**
     * Item descriptor in repository for the Affinity items.
     */
    private String mAffinityItemDescriptorName;
    /**
     * Item descriptor in repository for the global Affinity items.
     */
    private String mAffinityGlobalItemDescriptorName;
    /**
     * Property name in affinity item for the affinity value.
     */
    private String mAffinityItemAffinityPropertyName;
    /**
     * Property name in affinity item for the number of occurrences.
     */
    private String mAffinityItemOccurrencesPropertyName;
    /**
     * Property name in affinity item for the total spread of purchases.
     */
    private String mAffinityItemTotalSpreadPropertyName;
    /**
     * Property name in affinity item for the inflation value.
     */
    private String mAffinityItemInflationPropertyName;
    /**
     * Property name in affinity item for the "inflated affinity" value.
     */
    private String mAffinityItemInflatedAffinityPropertyName;

    //---------------------------------------------------------------------
    // Properties: informational and control

    /**
     * Sets the mPurchasedObjectIdPropertyName property.
     *
     * @param pPurchasedObjectIdPropertyName The new purchased object ID property name.
     * Set this property to the name of the property where the items are unique.
     */
    public void setPurchasedObjectIdPropertyName(String pPurchasedObjectIdPropertyName) {
        mPurchasedObjectIdPropertyName = pPurchasedObjectIdPropertyName;
    }

    /**
     * Returns the <code>String</code> object that Returns the name of the property
     * in the purchased object where IDs are unique.
     *
     * @return The purchased object ID property name to uniquely identify this property in the purchased object.
     */
    public String getPurchasedObjectIdPropertyName() {
        return mPurchasedObjectIdPropertyName;
    }

    /**
     * Sets the purchase time property name.
     *
     * @param pPurchaseTimePropertyName The purchase time property name
     */
    public void setPurchaseTimePropertyName(String pPurchaseTimePropertyName) {
        mPurchaseTimePropertyName = pPurchaseTimePropertyName;
    }

    /**
     * Returns the purchaseTimePropertyName property name.
     *
     * @return The purchase time property name.
     */
    public String getPurchaseTimePropertyName() {
        return mPurchaseTimePropertyName;
    }

    /**
     * Sets the segment cluster ID property name.
     *
     * @param pSegmentClusterIdPropertyName The new segment cluster ID property name.
     */
    public void setSegmentClusterIdPropertyName(String pSegmentClusterIdPropertyName) {
        mSegmentClusterIdPropertyName = pSegmentClusterIdPropertyName;
    }

    /**
     * Returns the name of the pipeline parameter property that contains
     * the segment cluster ID.
     *
     * @return The segment cluster ID property name.
     */
    public String getSegmentClusterIdPropertyName() {
        return mSegmentClusterIdPropertyName;
    }

    /**
     * Sets the line item quantity property name.
     *
     * @param pLineItemQuantityPropertyName The new line item quantity property name.
     */
    public void setLineItemQuantityPropertyName(String pLineItemQuantityPropertyName) {
        mLineItemQuantityPropertyName = pLineItemQuantityPropertyName;
    }

    /**
     * Returns the name of the pipeline parameter property that contains
     * the line item quantity.
     *
     * @return The line item quantity property name.
     */
    public String getLineItemQuantityPropertyName() {
        return mLineItemQuantityPropertyName;
    }

    /**
     * Sets the {@code productAlreadyExistsInOrder} property name.
     *
     * @param pProductAlreadyExistsInOrderPropertyName the {@code String} containing
     * the new {@code productAlreadyExistsInOrder} property name
     */
    public void setProductAlreadyExistsInOrderPropertyName(String pProductAlreadyExistsInOrderPropertyName) {
        mProductAlreadyExistsInOrderPropertyName = pProductAlreadyExistsInOrderPropertyName;
    }

    /**
     * Returns the {@code String} containing the
     * {@code productAlreadyExistsInOrder} property name, which
     * uniquely identifies this property in this part of the Process pipeline.
     *
     * @return the {@code productAlreadyExistsInOrder} property name to uniquely
     * identify this property in this part of the Process pipeline
     */
    public String getProductAlreadyExistsInOrderPropertyName() {
        return mProductAlreadyExistsInOrderPropertyName;
    }

    /**
     * Sets the AffinityRepository property which is
     * a reference to the ATG repository component.
     *
     * @param pRepository The repository to use for storing affinity items.
     */
    public void setRepository(Repository pRepository) {
        mRepository = pRepository;
    }

    /**
     * Returns the mRepository property, which is a reference
     * to the atg repository component.
     *
     * @return The repository used for affinity items.
     */
    public Repository getRepository() {
        return mRepository;
    }

    /**
     * Sets the Time Item Descriptor Name property.
     *
     * @param pTimeItemDescriptorName The new time item descriptor name.
     */
    public void setTimeItemDescriptorName(String pTimeItemDescriptorName) {
        mTimeItemDescriptorName = pTimeItemDescriptorName;
    }

    /**
     * Returns the time Item Descriptor Name property.
     *
     * @return The time item descriptor name.
     */
    public String getTimeItemDescriptorName() {
        return mTimeItemDescriptorName;
    }

    /**
     * Sets the mTimeItemTimestampPropertyName Property.
     * This property is an timestamp for the time items.
     *
     * @param pTimeItemTimestampPropertyName The new time item timestamp property name.
     */
    public void setTimeItemTimestampPropertyName(String pTimeItemTimestampPropertyName) {
        mTimeItemTimestampPropertyName = pTimeItemTimestampPropertyName;
    }

    /**
     * Returns the mTimeItemTimestampPropertyName Property, which
     * is the property within the timestamp items that contains
     * the specific timestamp value.
     *
     * @return The time item timestamp property name.
     */
    public String getTimeItemTimestampPropertyName() {
        return mTimeItemTimestampPropertyName;
    }

    /**
     * Sets the Segment Cluster Item Descriptor Name property.
     *
     * @param pSegmentClusterItemDescriptorName The segment cluster item descriptor name.
     */
    public void setSegmentClusterItemDescriptorName(String pSegmentClusterItemDescriptorName) {
        mSegmentClusterItemDescriptorName = pSegmentClusterItemDescriptorName;
    }

    /**
     * Returns the Segment Cluster Item Descriptor Name property.
     *
     * @return The segment cluster item descriptor name.
     */
    public String getSegmentClusterItemDescriptorName() {
        return mSegmentClusterItemDescriptorName;
    }

    /**
     * Sets the Segment Cluster Item Segments Property.
     * This property contains a list or set of segment IDs.
     *
     * @param pSegmentClusterItemSegmentsPropertyName The segment cluster item segments property name.
     */
    public void setSegmentClusterItemSegmentsPropertyName(String pSegmentClusterItemSegmentsPropertyName) {
        mSegmentClusterItemSegmentsPropertyName = pSegmentClusterItemSegmentsPropertyName;
    }

    /**
     * Returns the Segment Cluster Item Segments Property, which
     * is a property within the segment cluster items that contains
     * a list or set of segment IDs.
     *
     * @return The segment cluster item segments property name.
     */
    public String getSegmentClusterItemSegmentsPropertyName() {
        return mSegmentClusterItemSegmentsPropertyName;
    }

    /**
     * Sets the segment item descriptor name.
     *
     * @param pSegmentItemDescriptorName The segment item descriptor name.
     */
    public void setSegmentItemDescriptorName(String pSegmentItemDescriptorName) {
        mSegmentItemDescriptorName = pSegmentItemDescriptorName;
    }

    /**
     * Returns the segment item descriptor name.
     *
     * @return The segment item descriptor name.
     */
    public String getSegmentItemDescriptorName() {
        return mSegmentItemDescriptorName;
    }

    /**
     * Sets the segment natural ID property name.
     *
     * @param pSegmentNaturalIdPropertyName The segment natural ID property name.
     */
    public void setSegmentNaturalIdPropertyName(String pSegmentNaturalIdPropertyName) {
        mSegmentNaturalIdPropertyName = pSegmentNaturalIdPropertyName;
    }

    /**
     * Returns the segment natural ID property name.
     *
     * @return The segment natural ID property name.
     */
    public String getSegmentNaturalIdPropertyName() {
        return mSegmentNaturalIdPropertyName;
    }

    /**
     * Sets the segment item ID property name.
     *
     * @param pSegmentItemIdPropertyName The segment item ID property name.
     */
    public void setSegmentItemIdPropertyName(String pSegmentItemIdPropertyName) {
        mSegmentItemIdPropertyName = pSegmentItemIdPropertyName;
    }

    /**
     * Returns the segment item ID property name.
     *
     * @return The segment item ID property name.
     */
    public String getSegmentItemIdPropertyName() {
        return mSegmentItemIdPropertyName;
    }

    /**
     * Sets the purchased object descriptor name.
     *
     * @param pPurchasedObjectItemDescriptorName The purchased object descriptor name.
     */
    public void setPurchasedObjectItemDescriptorName(String pPurchasedObjectItemDescriptorName) {
        mPurchasedObjectItemDescriptorName = pPurchasedObjectItemDescriptorName;
    }

    /**
     * Returns the purchased object item descriptor name.
     *
     * @return The purchased object item descriptor name.
     */
    public String getPurchasedObjectItemDescriptorName() {
        return mPurchasedObjectItemDescriptorName;
    }

    /**
     * Sets the purchased product item ID property name.
     *
     * @param pProductItemIdPropertyName The purchased product ID property name.
     */
    public void setProductItemIdPropertyName(String pProductItemIdPropertyName) {
        mProductItemIdPropertyName = pProductItemIdPropertyName;
    }

    /**
     * Returns the purchased product item ID property name.
     *
     * @return The purchased product item ID property name.
     */
    public String getProductItemIdPropertyName() {
        return mProductItemIdPropertyName;
    }

    /**
     * Sets the purchase RQL statement for retrieving records from user profiles.
     *
     * @param pPurchaseRqlStatement The purchase RQL statement.
     */
    public void setPurchaseRqlStatement(String pPurchaseRqlStatement) {
        mPurchaseRqlStatement = pPurchaseRqlStatement;
    }

    /**
     * Returns the purchase RQL statement for retrieving records from user profiles.
     *
     * @return The purchase RQL statement.
     */
    public String getPurchaseRqlStatement() {
        return mPurchaseRqlStatement;
    }

    /**
     * Sets the purchase item product property name.
     *
     * @param pPurchaseItemProductPropertyName The purchase item product property name.
     */
    public void setPurchaseItemProductPropertyName(String pPurchaseItemProductPropertyName) {
        mPurchaseItemProductPropertyName = pPurchaseItemProductPropertyName;
    }

    /**
     * Returns the purchase item product property name.
     *
     * @return The purchase item product property name.
     */
    public String getPurchaseItemProductPropertyName() {
        return mPurchaseItemProductPropertyName;
    }

    /**
     * Sets the purchase item product id property name.
     *
     * @param pPurchaseItemProductIdPropertyName The purchase item product ID property name.
     */
    public void setPurchaseItemProductIdPropertyName(String pPurchaseItemProductIdPropertyName) {
        mPurchaseItemProductIdPropertyName = pPurchaseItemProductIdPropertyName;
    }

    /**
     * Returns the purchase item product ID property name.
     *
     * @return The purchase item product ID property name.
     */
    public String getPurchaseItemProductIdPropertyName() {
        return mPurchaseItemProductIdPropertyName;
    }

    /**
     * Sets the purchase item time ID property name.
     *
     * @param pPurchaseItemTimeIdPropertyName The purchase item time ID property name.
     */
    public void setPurchaseItemTimeIdPropertyName(String pPurchaseItemTimeIdPropertyName) {
        mPurchaseItemTimeIdPropertyName = pPurchaseItemTimeIdPropertyName;
    }

    /**
     * Returns the purchase item time ID property name.
     *
     * @return The purchase item time ID property name.
     */
    public String getPurchaseItemTimeIdPropertyName() {
        return mPurchaseItemTimeIdPropertyName;
    }

    /**
     * Sets the purchase item last purchase property name.
     *
     * @param pPurchaseItemLastPurchasePropertyName The purchase item last purchase property name.
     */
    public void setPurchaseItemLastPurchasePropertyName(String pPurchaseItemLastPurchasePropertyName) {
        mPurchaseItemLastPurchasePropertyName = pPurchaseItemLastPurchasePropertyName;
    }

    /**
     * Returns the purchase item last purchase ID property name.
     *
     * @return The purchase item last purchase ID property name.
     */
    public String getPurchaseItemLastPurchasePropertyName() {
        return mPurchaseItemLastPurchasePropertyName;
    }

    /**
     * Sets the purchase item occurrences property name.
     *
     * @param pPurchaseItemOccurrencesPropertyName The purchase item occurrences property name.
     */
    public void setPurchaseItemOccurrencesPropertyName(String pPurchaseItemOccurrencesPropertyName) {
        mPurchaseItemOccurrencesPropertyName = pPurchaseItemOccurrencesPropertyName;
    }

    /**
     * Returns the purchase item occurrences property name.
     *
     * @return The purchase item occurrences property name.
     */
    public String getPurchaseItemOccurrencesPropertyName() {
        return mPurchaseItemOccurrencesPropertyName;
    }

    /**
     * Sets the affinity item descriptor name.
     *
     * @param pAffinityItemDescriptorName The affinity item descriptor name.
     */
    public void setAffinityItemDescriptorName(String pAffinityItemDescriptorName) {
        mAffinityItemDescriptorName = pAffinityItemDescriptorName;
    }

    /**
     * Returns the affinity item descriptor name.
     *
     * @return The affinity item descriptor name.
     */
    public String getAffinityItemDescriptorName() {
        return mAffinityItemDescriptorName;
    }


    /**
     * Sets the affinity global item descriptor name (used by
     * Aggregate Affinity Processing).
     *
     * @param pAffinityGlobalItemDescriptorName The affinity global item descriptor name.
     */
    public void setAffinityGlobalItemDescriptorName(String pAffinityGlobalItemDescriptorName) {
        mAffinityGlobalItemDescriptorName = pAffinityGlobalItemDescriptorName;
    }

    /**
     * Returns the affinity global item descriptor name (used by Aggregate
     * Affinity Processing).
     *
     * @return The affinity global item descriptor name.
     */
    public String getAffinityGlobalItemDescriptorName() {
        return mAffinityGlobalItemDescriptorName;
    }


    /**
     * Sets the affinity item affinity property name.
     *
     * @param pAffinityItemAffinityPropertyName The affinity item affinity property name.
     */
    public void setAffinityItemAffinityPropertyName(String pAffinityItemAffinityPropertyName) {
        mAffinityItemAffinityPropertyName = pAffinityItemAffinityPropertyName;
    }

    /**
     * Returns the affinity item affinity property name.
     *
     * @return The affinity item affinity property name.
     */
    public String getAffinityItemAffinityPropertyName() {
        return mAffinityItemAffinityPropertyName;
    }

    /**
     * Sets the affinity item occurrences property name.
     *
     * @param pAffinityItemOccurrencesPropertyName The affinity item occurrences property name.
     */
    public void setAffinityItemOccurrencesPropertyName(String pAffinityItemOccurrencesPropertyName) {
        mAffinityItemOccurrencesPropertyName = pAffinityItemOccurrencesPropertyName;
    }

    /**
     * Returns the affinity item occurrences property name.
     *
     * @return The affinity item occurrences property name.
     */
    public String getAffinityItemOccurrencesPropertyName() {
        return mAffinityItemOccurrencesPropertyName;
    }

    /**
     * Sets the affinity item total spread property name.
     *
     * @param pAffinityItemTotalSpreadPropertyName The affinity item total spread property name.
     */
    public void setAffinityItemTotalSpreadPropertyName(String pAffinityItemTotalSpreadPropertyName) {
        mAffinityItemTotalSpreadPropertyName = pAffinityItemTotalSpreadPropertyName;
    }

    /**
     * Returns the affinity item total spread property name.
     *
     * @return The affinity item total spread property name.
     */
    public String getAffinityItemTotalSpreadPropertyName() {
        return mAffinityItemTotalSpreadPropertyName;
    }

    /**
     * Sets the affinity item inflation property name.
     *
     * @param pAffinityItemInflationPropertyName The affinity item inflation property name.
     */
    public void setAffinityItemInflationPropertyName(String pAffinityItemInflationPropertyName) {
        mAffinityItemInflationPropertyName = pAffinityItemInflationPropertyName;
    }

    /**
     * Returns the affinity item inflation property name.
     *
     * @return The affinity item inflation property name.
     */
    public String getAffinityItemInflationPropertyName() {
        return mAffinityItemInflationPropertyName;
    }

    /**
     * Sets the affinity item inflated affinity property name.
     *
     * @param pAffinityItemInflatedAffinityPropertyName The affinity item inflated property name.
     */
    public void setAffinityItemInflatedAffinityPropertyName(String pAffinityItemInflatedAffinityPropertyName) {
        mAffinityItemInflatedAffinityPropertyName = pAffinityItemInflatedAffinityPropertyName;
    }

    /**
     * Returns the affinity item inflated affinity property name.
     *
     * @return The affinity item inflated affinity property name.
     */
    public String getAffinityItemInflatedAffinityPropertyName() {
        return mAffinityItemInflatedAffinityPropertyName;
    }

    //------------------------------------------------------------------
    // Properties: special values

    /**
     * Holds value of property unspecifiedItemId. This is the ID that identifies an
     * unknown or unspecified item in the purchased product repository.
     */
    private Integer mUnspecifiedItemId = new Integer(0);

    /**
     * @param pUnspecifiedItemId The item ID that identifies an unspecified purchased item.
     */
    public void setUnspecifiedItemId(Integer pUnspecifiedItemId) {
        mUnspecifiedItemId = pUnspecifiedItemId;
    }

    /**
     * @return The item ID that identifies an unspecified purchased item.
     */
    public Integer getUnspecifiedItemId() {
        return mUnspecifiedItemId;
    }

    //---------------------------------------------------------------------
    // Properties: affinity calculation and segment handling

    /**
     * Engine that calculates affinity from timestamps.
     */
    AffinityCalculator mAffinityCalculator;

    /**
     * Sets the calculator used to convert age difference to an affinity
     * value.
     *
     * @param pAffinityCalculator The affinity calculator implementation.
     */
    public void setAffinityCalculator(AffinityCalculator pAffinityCalculator) {
        mAffinityCalculator = pAffinityCalculator;
    }

    /**
     * Returns the calculator used to convert age difference to an affinity
     * value.
     *
     * @return The affinity calculator implementation.
     */
    public AffinityCalculator getAffinityCalculator() {
        return mAffinityCalculator;
    }

    /**
     * Property and variable used to lookup the segment list to use.
     * RepositoryGroupListManager ATG component may be obtained from Nucleus.
     */
    private RepositoryGroupListManager mSegmentListManager;

    /**
     * Sets the manager that will be used for looking up segment lists to process.
     *
     * @param pSegmentListManager The affinity segment list manager.
     */
    public void setSegmentListManager(RepositoryGroupListManager pSegmentListManager) {
        mSegmentListManager = pSegmentListManager;
    }

    /**
     * Returns the manager that will be used for looking up
     * segment lists to process.
     *
     * @return The affinity segment list manager.
     */
    public RepositoryGroupListManager getSegmentListManager() {
        return mSegmentListManager;
    }

    /**
     * Separator placed between the profile repository name and a segment
     * name when building the segment natural IDs to compare against.
     */
    String mRepositoryNameSegmentSeparator = ":";

    public void setRepositoryNameSegmentSeparator(String pRepositoryNameSegmentSeparator) {
        mRepositoryNameSegmentSeparator = pRepositoryNameSegmentSeparator;
    }

    public String getRepositoryNameSegmentSeparator() {
        return mRepositoryNameSegmentSeparator;
    }

    /**
     * Lists of Ids of segment lists to restrict data extraction to.
     */
    private List mSegmentListIds;
    /**
     * List of segment lists to restrict data extraction to.
     * <p>
     * @see #mSegmentIdsInLists
     */
    private List mSegmentLists;

    /**
     * Sets the list of ids for segment lists for limiting data
     * retrieval sweeps to a fixed subset of user segments.
     *
     * <p>Each ID provided is used to obtain a segment list from
     * the Segment List Manager.
     *
     * @param pSegmentListIds The list of ids for the segment lists to process.
     */
    public void setSegmentListIds(List pSegmentListIds) {
        mSegmentListIds = pSegmentListIds;
        // Both derived caches are cleared so they are rebuilt from the new IDs on next use.
        mSegmentLists = null;
        mSegmentIdsInLists = null;
    }

    public List getSegmentListIds() {
        // With no IDs configured, the single list "AffinitySelling" is used.
        if (mSegmentListIds == null) {
            // set default segment list
            mSegmentListIds = new ArrayList();
            mSegmentListIds.add("AffinitySelling");
        }
        return mSegmentListIds;
    }

    public List getSegmentLists() {
        // Lists are resolved once. A missing list is logged and left out, and it is not looked up
        // again until setSegmentListIds is called.
        if (mSegmentLists == null) {
            mSegmentLists = new ArrayList();
            RepositoryGroupListManager manager = getSegmentListManager();
            for (Iterator i = getSegmentListIds().iterator(); i.hasNext();) {
                String id = (String) i.next();
                RepositoryGroupList list = manager.getList(id);
                if (list == null) {
                    if (isLoggingWarning()) {
                        logWarning("Cannot find segment list with id \"" + id + "\"");
                    }
                    continue;

                }

                mSegmentLists.add(list);
            }
        }

        return mSegmentLists;
    }

    private Repository mProfileRepository;
    public void setProfileRepository(Repository pProfileRepository) {
        mProfileRepository = pProfileRepository;
    }
    public Repository getProfileRepository() {
        return mProfileRepository;
    }


    private Set mSegmentIdsInLists;
    /**
     * Look up and return the IDs for all segments within the
     * lists to process.
     *
     * @return Set containing the segment IDs for the lists being processed
     */
    public synchronized Set getSegmentIdsInLists() {
        if (mSegmentIdsInLists == null) {
            // Worked example: repository name "P", separator ":" and segment "g" give the natural
            // ID "P:g". The set is built once and kept. Only setSegmentListIds clears it, so a
            // change of profile repository or separator after the first call has no effect.
            String prefix = getProfileRepository().getRepositoryName();
            prefix += getRepositoryNameSegmentSeparator();
            StringBuffer buf = new StringBuffer();

            mSegmentIdsInLists = new HashSet();

            for (Iterator i = getSegmentLists().iterator(); i.hasNext();) {
                RepositoryGroupList segmentList = (RepositoryGroupList) i.next();
                List segments = segmentList.getGroups();
                for (Iterator j = segments.iterator(); j.hasNext();) {
                    // The buffer is reused for each segment, so it must be emptied before each
                    // append.
                    buf.setLength(0);
                    buf.append(prefix)
                            .append(j.next());
                    mSegmentIdsInLists.add(buf.toString());
                }
            }
        }

        return mSegmentIdsInLists;
    }

    /**
     * Property and variable used for affinity calculation.
     * <p>
     * This indicates the number of days in the past that will
     * bound the affinity processing.
     */
    private int mDaysBack = 365;

    /**
     * Sets the number of days to look back during affinity
     * processing.
     *
     * @param pDaysBack The number of days back to analyze.
     */
    public void setDaysBack(int pDaysBack) {
        mDaysBack = pDaysBack;
    }

    /**
     * Returns the number of days to look back during affinity
     * processing.
     *
     * @return The number of days back to analyze.
     */
    public int getDaysBack() {
        return mDaysBack;
    }

    /**
     * Group loader used to obtain the ID of the unspecified segment,
     * for which no affinity items are created.
     */
    GroupLoader mSegmentGroupLoader;

    public void setSegmentGroupLoader(GroupLoader pSegmentGroupLoader) {
        mSegmentGroupLoader = pSegmentGroupLoader;
    }

    public GroupLoader getSegmentGroupLoader() {
        return mSegmentGroupLoader;
    }

    /**
     * Time zone in which to convert timestamps.
     *
     * <p>Defaults to UTC.
     */
    private DateTimeZone mStandardTimeZone = DateTimeZone.forID("UTC");

    /**
     * Sets the time zone to ensure date values are converted correctly
     * for affinity processing.
     *
     * @param pStandardTimeZone Time zone used for affinity processing.
     */
    public void setStandardTimeZone(DateTimeZone pStandardTimeZone) {
        mStandardTimeZone = pStandardTimeZone;
    }

    /**
     * Returns the time zone to ensure date values are converted correctly
     * for affinity processing.
     *
     * @return Time zone used for affinity processing.
     */
    public DateTimeZone getStandardTimeZone() {
        return mStandardTimeZone;
    }

    /**
     * Name of the property in the pipeline parameter that indicates
     * when this order was placed.
     */
    private String mOrderSubmittedDatePropertyName;

    /**
     * Sets the property name used to get the order submitted
     * date from the pipeline parameter (Date time).
     *
     * @param pOrderSubmittedDatePropertyName The order submitted date property name.
     */
    public void setOrderSubmittedDatePropertyName(String pOrderSubmittedDatePropertyName) {
        mOrderSubmittedDatePropertyName = pOrderSubmittedDatePropertyName;
    }

    /**
     * Returns property name used to get the order submitted
     * date from the pipeline parameter (Date time).
     *
     * @return The order submitted date property name.
     */
    public String getOrderSubmittedDatePropertyName() {
        return mOrderSubmittedDatePropertyName;
    }

    /**
     * Name of the property in the pipeline parameter that indicates
     * the order ID.
     */
    private String mOrderIdPropertyName;

    public void setOrderIdPropertyName(String pOrderIdPropertyName) {
        mOrderIdPropertyName = pOrderIdPropertyName;
    }
    public String getOrderIdPropertyName() {
        return mOrderIdPropertyName;
    }

    /**
     * This "zero date" is used for inflation calculations.
     *
     * <p>
     * An order with a submitted date of this value will
     * have an inflation value of 1.  That means that it will
     * receive no emphasis during affinity calculation.
     */
    private Date mZeroDay;
    public void setZeroDay(Date pZeroDay) {
        mZeroDay = pZeroDay;
    }
    public Date getZeroDay() {
        if (mZeroDay == null) {
            // With no zero day configured, the epoch is used; its inflation value is 1.
            mZeroDay = new Date(0);
        }

        return mZeroDay;
    }

    /**
     * This property determines the rate at which
     * inflation rises during processing.
     *
     * <p>
     * Default is (1 / daysBack).  In this case,
     * an order at time zero will have inflation of
     * 1, an order one day later will have inflation of
     * 1+(1/daysBack), so that an order daysBack days later
     * will have inflation of 1+daysBack/daysBack, or 2.
     */
    private double mInflationFactor = Double.POSITIVE_INFINITY;

    /**
     * Sets the factor at which the inflation value grows over time.
     * <p>
     * In other words, an order arriving daysBack days into
     * the data set will generate an affinity item with an
     * inflation value of (1+ inflationFactor * daysBack) and
     * an inflated affinity property value that is greater by
     * that factor of the "normal updated" affinity value (e.g.
     * the new value if this were the first or only affinity change).
     *
     * <p>Value defaults to (1/daysBack), meaning that an order
     * daysBack days after the zero day will result in an inflated
     * affinity value that is twice as great as the equivalent
     * affinity value without inflation.
     *
     * @param pInflationFactor The new inflation factor.
     */
    public void setInflationFactor(double pInflationFactor) {
        mInflationFactor = pInflationFactor;
    }

    public double getInflationFactor(){
        // Positive infinity marks an unset factor. The factor is derived from daysBack on first
        // use and then kept, so a later setDaysBack does not change it. A daysBack of 0 makes the
        // quotient positive infinity again, the same as the unset marker.
        if (mInflationFactor == Double.POSITIVE_INFINITY) {
            mInflationFactor = 1.0 / getDaysBack();
        }

        return mInflationFactor;
    }

    /**
     * Performs the inflation calculation.
     */
    private double calculateInflation(Date pDate) {
        int days = calculateDifferenceInDays(pDate, getZeroDay());
        // Worked example: with the zero day at the epoch, daysBack 365 and no explicit factor, an
        // end time 730 days later gives 1 + 730/365 = 3.0. An end time on the zero day gives 1.0,
        // and one before it gives less than 1.
        return 1.0 + getInflationFactor() * days;
    }

    //---------------------------------------------------------------------
    // Utility methods

    /**
     * Look up a timestamp based on its item id.
     *
     * @param pTimeItemId the time item id
     */
    private Date lookupTimeById(Object pTimeItemId)
            throws RepositoryException, PropertyNotFoundException {
        // The time item ID is looked up by its string form, so numeric and string IDs with the
        // same text find the same item.
        Object timeItem = getRepository()
                .getItem(pTimeItemId.toString(), getTimeItemDescriptorName());
        return (Date) DynamicBeans.getPropertyValue(timeItem, getTimeItemTimestampPropertyName());
    }

    /**
     * Update the affinity metrics for affinity items related to given top level product/order.
     * Performs the following steps for each paired product:
     * <ul>
     * <li>order the two product ids of the pair;</li>
     * <li>update the segment-based affinity items;</li>
     * <li>update the global affinity item.</li>
     * </ul>
     *
     * <p>Uses a sequence of paired items contained in pPurchases to build
     * segment-based and global affinity items and calculates affinity
     * from the paired items' purchase dates and pEndTime.
     *
     * <p>Segment-based items are not created for the unspecified segment
     * reported by the segment GroupLoader.
     *
     * @param pPurchasedObjectId - the current purchased item.
     */
    private void updateMetrics(Object pPurchasedObjectId,
                                    Object[] pPurchases,
                                    Set pSegmentIds,
                                    Date pEndTime,
                                    Object pEndTimeId)
        throws RepositoryException, PropertyNotFoundException
    {

        // This ID is read once per call and compared with every segment of every pair.
        Object unspecifiedSegmentId = getSegmentGroupLoader().getUnspecifiedGroupId();
        MutableCompositeKeyRepository repository = (MutableCompositeKeyRepository) getRepository();

        if (isLoggingDebug()) {
            logDebug("Updating metrics for product " + pPurchasedObjectId);
        }

        // The purchase query yields null when nothing was found.
        if (pPurchases == null) {
            return;
        }

        for (int i = 0; i < pPurchases.length; i++) {

            Object pairedObjectId = DynamicBeans.getSubPropertyValue(pPurchases[i], getPurchaseItemProductIdPropertyName());
            // Even though affinity shouldn't be updated for the same product in an order,
            // Order processing should continue for the next product in the order.
            if (isLoggingDebug()) {
                logDebug("Paired product " + i + ": " + pairedObjectId);
            }

            // Only calculate affinity when the product id(s) in the order are different
            // from the product id used to compare against when determining if affinity
            // needs to be updated.
            if (!pairedObjectId.toString().equals(pPurchasedObjectId.toString())) {
                // Get last purchase date for the paired product.
                Date lastPurchaseDate = (Date) DynamicBeans.getSubPropertyValue(pPurchases[i], getPurchaseItemLastPurchasePropertyName());

                // Get number of occurrences.
                Integer occurrencesInt = (Integer) DynamicBeans.getSubPropertyValue(pPurchases[i], getPurchaseItemOccurrencesPropertyName());
                int occurrences;
                // A purchase without an occurrence count, such as a cached order line without that
                // property, counts as one purchase.
                if (occurrencesInt == null) {
                    occurrences = 1;
                } else {
                    occurrences = occurrencesInt.intValue();
                }

                // Determine how many days lie between the paired purchase and the end time.
                int differenceInDays = calculateDifferenceInDays(pEndTime, lastPurchaseDate);

                // Order the pair so that the same key is used whichever product is processed.
                Object firstId;
                Object secondId;
                // The id whose string form sorts higher always goes first. For ids "B" and "A" the
                // key starts with "B", whichever of the two is being processed. Strings compare
                // character by character, so "10" sorts before "9". Swapping the branches would
                // write pairs under keys that existing items do not use.
                if (pPurchasedObjectId.toString().compareTo(pairedObjectId.toString()) > 0) {
                    firstId = pPurchasedObjectId;
                    secondId = pairedObjectId;
                } else {
                    firstId = pairedObjectId;
                    secondId = pPurchasedObjectId;
                }

                if (isLoggingDebug())
                    logDebug("Updating segment-based affinity items.");

                for (Iterator segmentIterator = pSegmentIds.iterator(); segmentIterator.hasNext();) {
                    // The unspecified segment is matched by string form. An ID with the same text
                    // is skipped whatever its type.
                    Object segmentId = segmentIterator.next();
                    // Do not add data for segments that do not apply.
                    if (unspecifiedSegmentId.toString().compareTo(segmentId.toString()) == 0) {
                        continue;
                    }
                    // Find the item if it exists
                    CompositeKey key = new CompositeKeyImpl(new Object[]{firstId, secondId, pEndTimeId, segmentId});
                    // The key parts are ordered as first product, second product, end time item
                    // ID, then segment. The segment-based affinity items must be defined with the
                    // same order.
                    MutableRepositoryItem item = repository.getItemForUpdate(key, getAffinityItemDescriptorName());
                    // Create the item if it does not exist
                    if (item == null) {
                        item = repository.createItem(key, getAffinityItemDescriptorName());
                    }

                    // Update the item according to all available inputs...
                    updateItem(repository, item, occurrences, lastPurchaseDate, pEndTime, differenceInDays);
                }

                if (isLoggingDebug()) {
                    logDebug("Updating global affinity item.");
                }

                // The global key has no segment part. Each pair therefore updates exactly one
                // global item per call, whether pSegmentIds holds many segments or none.
                CompositeKey globalKey = new CompositeKeyImpl(new Object[]{firstId, secondId, pEndTimeId});

                MutableRepositoryItem globalItem = repository
                        .getItemForUpdate(globalKey, getAffinityGlobalItemDescriptorName());
                if (globalItem == null) {
                    globalItem = repository
                            .createItem(globalKey, getAffinityGlobalItemDescriptorName());
                }

                // Update the item according to all available inputs...
                updateItem(repository, globalItem, occurrences, lastPurchaseDate, pEndTime, differenceInDays);
            }
        }

    }

    /**
     * Determines the number of days between two dates.
     *
     * <p>Sets the time to midnight for both endpoints, then determines
     * how many days difference there is between the endpoints.
     *
     * @param pLaterDate   The end date
     * @param pEarlierDate The start date
     * @return Difference in days between the two specified dates.
     */
    public int calculateDifferenceInDays(Date pLaterDate, Date pEarlierDate) {

        DateTimeZone tz = getStandardTimeZone();

        // Both instants are cut back to midnight in the standard time zone, so the time of day
        // never counts. For example, 23:59 on one day and 00:01 on the next day are one day apart.
        DateMidnight later = new DateMidnight(pLaterDate.getTime(), tz);
        DateMidnight earlier = new DateMidnight(pEarlierDate.getTime(), tz);

        Period period = new Period(earlier, later, PeriodType.days());
        // The result is negative when pLaterDate falls on an earlier day than pEarlierDate.
        return period.getDays();
    }

    /**
     * Updates the following properties of an affinity item:
     *
     * <ul>
     * <li>affinity;</li>
     * <li>total spread;</li>
     * <li>the inflation value;</li>
     * <li>inflated affinity;</li>
     * <li>occurrences (incrementally).</li>
     * </ul>
     *
     * <p>The passed <code>MutableRepositoryItem</code> item may be transient or not.
     * The item will be added to its repository if transient or updated in place otherwise.
     *
     * @param pRepository  the repository to which the affinity item has to be added (or updated).
     * @param pItem the affinity item to be added (or updated).
     * @param pOccurrences the number of purchases of the paired product.
     * @param pTimestamp   the start date used in the affinity value calculation.
     * @param pEndTime the end date used in the affinity value calculation.
     * @param pDiffInDays the number of days between start and end dates, used to weight the total spread.
     */
    private void updateItem(MutableCompositeKeyRepository pRepository,
                            MutableRepositoryItem pItem,
                            int pOccurrences,
                            Date pTimestamp,
                            Date pEndTime,
                            int pDiffInDays)
        throws RepositoryException
    {

        if (isLoggingDebug()) {
            logDebug("Updating affinity item:");
            logDebugItem(pItem);
        }

        // Set all the variables for the updated type.
        int occurences = 0;
        // Worked example: with pDiffInDays 10 and pOccurrences 3, totalSpread is 30. If the
        // calculator returns 0.5, affinity is 1.5. With an inflation of 2.0, inflatedAffinity is
        // 3.0.
        int totalSpread = pDiffInDays * pOccurrences;
        double affinity = getAffinityCalculator().calculate(pTimestamp, pEndTime) * pOccurrences;
        double inflation = calculateInflation(pEndTime);
        double inflatedAffinity = inflation * affinity;

        // In the case of updating an existing component, modify all of these appropriately.
        if (!pItem.isTransient()) {
          // Put new values in all variables by adding the old value to the new value.
          Number numOccur = (Number) pItem.getPropertyValue(getAffinityItemOccurrencesPropertyName());
          // For a persisted item, occurrences, affinity, total spread and inflated affinity are
          // added to their stored values, and a null stored value counts as zero. Inflation is the
          // only property overwritten, so it reflects the latest end time. Example: stored 4, 2.0,
          // 12, 5.0 plus the new 3, 1.5, 30, 3.0 become 7, 3.5, 42, 8.0, and inflation is stored
          // as 2.0.
          if (numOccur != null) occurences = numOccur.intValue();
          Number numAffinity = (Number) pItem.getPropertyValue(getAffinityItemAffinityPropertyName());
          if (numAffinity != null) affinity += numAffinity.doubleValue();
          Number numSpread = (Number) pItem.getPropertyValue(getAffinityItemTotalSpreadPropertyName());
          if (numSpread != null) totalSpread += numSpread.intValue();
          Number numInflatedAffinity = (Number) pItem.getPropertyValue(getAffinityItemInflatedAffinityPropertyName());
          if (numInflatedAffinity != null) inflatedAffinity += numInflatedAffinity.doubleValue();
        }
        // Put new occurrence count into variable
        occurences += pOccurrences;

        pItem.setPropertyValue(getAffinityItemOccurrencesPropertyName(), new Integer(occurences));
        pItem.setPropertyValue(getAffinityItemAffinityPropertyName(), new Double(affinity));
        pItem.setPropertyValue(getAffinityItemTotalSpreadPropertyName(), new Integer(totalSpread));
        pItem.setPropertyValue(getAffinityItemInflationPropertyName(), new Double(inflation));
        pItem.setPropertyValue(getAffinityItemInflatedAffinityPropertyName(), new Double(inflatedAffinity));

        if (isLoggingDebug()) {
            logDebug("Updated item:");
            logDebugItem(pItem);
        }

        // An item from createItem is transient and must be added to be stored. An item from
        // getItemForUpdate is already stored and is written back with updateItem.
        if (pItem.isTransient()) {
            pRepository.addItem(pItem);
        } else {
            pRepository.updateItem(pItem);
        }


    }

    /**
     * Lookup user segments by cluster ID.
     *
     * <p>The cluster ID should be available from pipeline properties
     * indicating the segment set that is to be used.
     *
     * @param segmentClusterId id of the segment cluster to use to determine
     *                          Segments to process.
     * @return Set of segments in the cluster, or null if the cluster is not found.
     */
    Set lookupSegmentsByClusterId(Object segmentClusterId)
            throws RepositoryException, PropertyNotFoundException
    {

        Object segmentClusterItem = getRepository()
                .getItem(segmentClusterId.toString(), getSegmentClusterItemDescriptorName());
        if (segmentClusterItem == null) {
            return null;
        }
        // The segments property must hold a Set; a List value throws ClassCastException here.
        return (Set) DynamicBeans.getPropertyValue(segmentClusterItem, getSegmentClusterItemSegmentsPropertyName());
    }

    /** Used in runProcess. Iterates over results (either a collection or array), which must be some sort
     * of collection, and returns defined property of the content. The property name is part of the
     * inherit properties mechanism notation (may contain dots and brackets, etc.)
     * @param pObjects results or collection
     * @param pPropertyName property name (e.g. items.id)
     * @return set of non-null values associated with the given property name.
     */
    Set getPropertySet(Object pObjects, String pPropertyName)
        throws PropertyNotFoundException {

      Set result = new HashSet();
      Iterator it = null;
      // Only an Object[] or a Collection is read. Null, or any other type, yields an empty set.
      // Null property values are left out, and equal values collapse into one entry.
      if (pObjects instanceof Object[])
        it = Arrays.asList((Object[]) pObjects).iterator();
      else
      if (pObjects instanceof Collection)
        it = ((Collection) pObjects).iterator();

      if (it != null) {
        while (it.hasNext()) {
          Object item = it.next();
          Object property = DynamicBeans.getSubPropertyValue(item, pPropertyName);
          if (property != null) {
            result.add(property);
          }
        }
      }
      return result;
    }

    /**
     * Look up purchases within daysBack days of the purchase time.  The user
     * is specified by ID in pParam.
     *
     * <p>pParam is expected to contain the following values:
     *
     * <ul>
     * <li>[mUserIdPropertyName] - ID of purchaser</li>
     * <li>mPurchaseTimePropertyName - ID of Time item describing purchase time.</li>
     * </ul>
     *
     * @param pParam must contain the properties above.
     * @return RepositoryItem[] containing items of the purchased object item descriptor,
     * or null if a property is not found.
     */
    public RepositoryItem[] lookupPurchases(Object pParam)
        throws RepositoryException
    {

        RepositoryItem[] purchases = null;
        try {
            Object userId = DynamicBeans.getSubPropertyValue(pParam, getUserIdPropertyName());
            Object timeId = DynamicBeans.getSubPropertyValue(pParam, getPurchaseTimePropertyName());

            Date endDate = lookupTimeById(timeId);

            purchases = lookupPurchases(userId, endDate);
        } catch (PropertyNotFoundException pnfe) {
            if (isLoggingError())
                logError(pnfe);
        }
        return purchases;
    }

    /**
     * Look up purchases between daysBack days prior to pEndDate and pEndDate.
     * The user is specified by pUserId.
     *
     * @param pUserId - the id of the user for the purchases
     * @param pEndDate - the upper bound of the date of purchases in search for
     * @return RepositoryItem[] containing items of the purchased object item descriptor.
     */
    RepositoryItem[] lookupPurchases(Object pUserId, Date pEndDate)
        throws RepositoryException
    {

        if (isLoggingDebug())
            logDebug("Looking up purchases for user " + pUserId
                    + " that happened before " + pEndDate);

      RepositoryView rv = getRepository().getView(getPurchasedObjectItemDescriptorName());

      RqlStatement rqlStatement = RqlStatement.parseRqlStatement(getPurchaseRqlStatement(), true);

      Date startDate = calculateStartTime(pEndDate);
      // The purchase RQL statement must use ?0 for the user, ?1 for the start date and ?2 for the
      // end date, in that order.
      Object[] params = new Object[]{ pUserId, startDate, pEndDate };
      return rqlStatement.executeQuery(rv, params);
    }

    /**
     * Calculates the start time value by subtracting the
     * {@link #mDaysBack daysBack} from the endTime value.
     *
     * @param pEndTime The end time for which the start should be generated.
     * @return The calculated start time value.
     */
    private Date calculateStartTime(Date pEndTime) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(pEndTime);
        // This uses the JVM default time zone, not the standard time zone. It subtracts calendar
        // days and keeps the time of day, so an end at noon with daysBack 365 starts at noon 365
        // days earlier.
        calendar.add(Calendar.DATE, -1 * getDaysBack());
        return calendar.getTime();
    }

    /**
     * Filter input segmentIds to ensure that only segments belonging to the
     * configured segment lists are included.
     *
     * @param pSegmentIds the segment IDs to filter
     * @return the segment IDs whose natural IDs are in the configured segment lists
     */
    protected Set filterSegments(Set pSegmentIds) {
        if (isLoggingDebug()) {
            logDebug("Filtering segment ids: " + pSegmentIds);
            logDebug("Allowable segment natural ids: " + getSegmentIdsInLists());
        }
        Set filteredSegments = new HashSet();
        Set allowableSegmentIds = getSegmentIdsInLists();
        for (Iterator i = pSegmentIds.iterator(); i.hasNext ();) {
            // Every segment ID must be a Short; any other type throws ClassCastException and
            // aborts the filtering.
            Short id = (Short) i.next();
            try {
                RepositoryItem item = getRepository().getItem(id.toString(), getSegmentItemDescriptorName());
                if (item != null) {
                    String naturalId = (String) item.getPropertyValue(getSegmentNaturalIdPropertyName());
                    if (isLoggingDebug()) {
                        logDebug("  natural segment id: " + naturalId);
                    }
                    // The natural ID is compared with the strings built in getSegmentIdsInLists,
                    // so its format must be repository name, separator, then segment name.
                    if (allowableSegmentIds.contains(naturalId)) {
                        filteredSegments.add(id);
                    }
                }
            } catch (RepositoryException re) {
                if (isLoggingWarning()) {
                    logWarning("Cannot find natural key for segment " + id + ".  Skipping.");
                }
            }
        }
        if (isLoggingDebug()) {
            logDebug("Filtered segment ids: " + filteredSegments);
        }
        return filteredSegments;
    }

    /**
     * Run the affinity generation process.
     *
     * @param pParam pipeline parameter holding the purchased product, user,
     *               purchase time, segment cluster and order properties.
     */
    @Override
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        if (isLoggingDebug())
            logDebug("Running process with parameter: " + pParam);

        Object purchasedObjectId = DynamicBeans.getSubPropertyValue(pParam, getPurchasedObjectIdPropertyName());

        // If we receive an unspecified product/order, ignore any related affinity update attempts.
        if (purchasedObjectId.equals(getUnspecifiedItemId())) {
            if (isLoggingDebug())
                logDebug("Skipping unspecified item.");
            return RETCODE_OK;
        }

        Object profileId = DynamicBeans.getSubPropertyValue(pParam, getUserIdPropertyName());
        Object timeId = DynamicBeans.getSubPropertyValue(pParam, getPurchaseTimePropertyName());
        Object segmentGroupId = DynamicBeans.getSubPropertyValue(pParam, getSegmentClusterIdPropertyName());

        Date endTime = lookupTimeById(timeId);

        Object[] purchases;

        Boolean productAlreadyExistsInOrder = (Boolean) DynamicBeans.getSubPropertyValue(pParam, getProductAlreadyExistsInOrderPropertyName());
        if (isLoggingDebug()) {
          logDebug("productAlreadyExistsInOrder parameter is <" + productAlreadyExistsInOrder + ">");
        }
        boolean productAlreadyExists = false;
        // A missing flag is treated as false, so the product is processed.
        if (productAlreadyExistsInOrder != null) {
            productAlreadyExists = productAlreadyExistsInOrder.booleanValue();
        }
        // If the purchased product is a duplicate and already exists in the order, then
        // exit and don't update affinity.
        if (productAlreadyExists) {
            if (isLoggingDebug()) {
                logDebug("Product already exists in order - skipping updates to aggregate affinity");
            }
            // Every path, including each skip, returns 1.
            return RETCODE_OK;
        }

        if (isUnspecifiedCustomer(pParam)) {
          // Get the order ID and check against last order info saved in TL variable
          String orderId = (String) DynamicBeans.getSubPropertyValue(pParam, getOrderIdPropertyName());
          // The cache is per thread and holds a single order. Lines of an order are paired only
          // when they arrive one after another on the same thread. A different order ID on that
          // thread replaces the cached order and discards its lines.
          LastUnspecifiedOrder lastOrder = (LastUnspecifiedOrder) mLastUnspecifiedOrderTL.get();
          if (lastOrder == null || !lastOrder.getOrderId().equals(orderId)) {
            // Not an overlapping order, so create a new cached order in the TL variable
            lastOrder = new LastUnspecifiedOrder(orderId);
            mLastUnspecifiedOrderTL.set(lastOrder);
          }
          // The array is taken before the current line is added, so a product is paired only with
          // lines that reached this method earlier for the same order on this thread. The first
          // line of an order gets an empty array and updates nothing. The array already held in
          // purchases does not change when addOrderItem runs, because that method drops the cached
          // array instead of altering it.
          purchases = lastOrder.getOrderItems();
          // Add order item detail to last order handler instance for later reference, as long
          // as more items from this particular order are encountered in the next call to runProcess.
          Object productId = DynamicBeans.getSubPropertyValue(pParam, getPurchasedObjectIdPropertyName());
          Object lastPurchaseDate = DynamicBeans.getSubPropertyValue(pParam, getOrderSubmittedDatePropertyName());
          Map purchase = new HashMap();
          // The property names may be dotted paths. A name such as "product.id" becomes the nested
          // map {product={id=value}}, so the later sub-property reads in updateMetrics find the
          // value.
          putSubPropertyInMap(purchase, getPurchaseItemProductIdPropertyName(), productId);
          putSubPropertyInMap(purchase, getPurchaseItemLastPurchasePropertyName(), lastPurchaseDate);
          // Add occurrences property (since the same product may be submitted multiple times
          // within the same order)
          putSubPropertyInMap(purchase, getPurchaseItemOccurrencesPropertyName(), sOne);
          lastOrder.addOrderItem(purchase);
        } else {
          purchases = lookupPurchases(profileId, endTime);
          if (isLoggingDebug()) {
              int numberOfPurchases = 0;
              if (purchases != null) {
                  numberOfPurchases = purchases.length;
              }
              logDebug("Found " + numberOfPurchases + " prior purchases between "
                      + calculateStartTime(endTime) + " and " + endTime + " for profile" + profileId);
          }
        }

        // An unknown cluster yields null, which getPropertySet turns into an empty set. In that
        // case only the global affinity items are updated.
        Set segmentIds = getPropertySet(lookupSegmentsByClusterId(segmentGroupId), getSegmentItemIdPropertyName());
        segmentIds = filterSegments(segmentIds);
        updateMetrics(purchasedObjectId, purchases, segmentIds, endTime, timeId);

        return RETCODE_OK;
    }

    /**
     * Per-thread cache of the items of the last order seen for an unspecified
     * customer, used to pair items that belong to the same order.
     */
    private ThreadLocal mLastUnspecifiedOrderTL = new ThreadLocal();

    /**
     * Shared boxed value for the occurrences of a single order line.
     */
    private static final Integer sOne = new Integer(1);

    /**
     * Accumulates the lines of one order for an unspecified customer. The list grows for as long
     * as calls keep arriving with the same order ID.
     */
    private class LastUnspecifiedOrder {
      private String mOrderId;
      /**
       * Constructor for supplying an orderId during instantiation.
       * @param pOrderId Last Order ID encountered.
       */
      public LastUnspecifiedOrder(String pOrderId) {
        mOrderId = pOrderId;
      }
      public String getOrderId() {
        return mOrderId;
      }

      private List mOrderItems = new ArrayList();
      private Object[] mOrderItemArray;

      public void addOrderItem(Object pItem) {
        // Invalidate existing order items in array form, forcing a regeneration.
        mOrderItemArray = null;
        mOrderItems.add(pItem);
      }
      public Object[] getOrderItems() {
        if (mOrderItemArray == null) {
          // The array is built lazily and reused until the next addOrderItem.
          mOrderItemArray = mOrderItems.toArray();
        }
        return mOrderItemArray;
      }
    }

    public void putSubPropertyInMap(Map pMap, String pName, Object pValue) {
      String[] names = pName.split("\\.");
      putSubPropertyInMap(pMap, names, 0, pValue);
    }

    private void putSubPropertyInMap(Map pMap, String[] pNames, int pStartIndex, Object pValue) {
      // With no names left at this depth, nothing is stored.
      if (pNames == null || pNames.length <= pStartIndex)
        return;
      if (pNames.length - 1 == pStartIndex) {
        pMap.put(pNames[pStartIndex], pValue);
        return;
      }
      // We are at intermediate level of depth
      Object top = pMap.get(pNames[pStartIndex]);
      if (top == null) {
        top = new HashMap();
        pMap.put(pNames[pStartIndex], top);
      }
      // A value already stored under an intermediate name that is not a Map stops the descent, and
      // pValue is not stored.
      if (top instanceof Map) {
        putSubPropertyInMap((Map) top, pNames, pStartIndex + 1, pValue);
      }
    }

    public void logDebugItem(RepositoryItem pItem) {
        StringBuffer out = new StringBuffer();
        try {
            RepositoryItemDescriptor rid = pItem.getItemDescriptor();
            // Any exception while logging an item is itself logged at debug level, so debug output
            // never interrupts an update.
            out.append(rid.getItemDescriptorName())
                    .append(":")
                    .append(pItem.getRepositoryId());
            out.append("\n");
            String[] propNames = rid.getPropertyNames();
            for (int i = 0; i < propNames.length; i++) {
                out.append("  ")
                        .append(propNames[i])
                        .append(": ")
                        .append(pItem.getPropertyValue(propNames[i]))
                        .append("\n");
            }
            logDebug(out.toString());
        } catch (Exception e) {
            logDebug(e);
        }
    }
}
