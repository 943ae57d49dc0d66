package atg.commerce.affinity.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.CompositeKey;
import atg.repository.CompositeKeyImpl;
import atg.repository.MutableCompositeKeyRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.service.pipeline.PipelineResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class will summarize daily facts for a particular data warehouse
 * repository. It will fill in a dimension repository item of the data
 * warehouse repository.
 * 
 */
public class AffinityDailyFactPipelineProcessor extends AffinityPipelineProcessor {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/commerce/affinity/process/AffinityDailyFactPipelineProcessor.java#2 $$Change: 651448 $";
    // -------------------------------------
    //
    // Property: dataWarehouseRepository
    // -------------------------------------
    /**
     * The data warehouse repository where the dimension objects reside.
     */
    private MutableCompositeKeyRepository mDataWarehouseRepository;

    /**
     * Get the data warehouse repository where the dimension objects reside.
     * 
     * @beaninfo description: the data warehouse repository where the
     *           dimension objects reside.
     */
    public MutableCompositeKeyRepository getDataWarehouseRepository() {
        return this.mDataWarehouseRepository;
    }

    /**
     * Set the data warehouse repository where the dimension objects reside.
     * 
     * @param pDataWarehouseRepository
     *            the new data warehouse repository to use.
     */
    public void setDataWarehouseRepository(MutableCompositeKeyRepository pDataWarehouseRepository) {
        this.mDataWarehouseRepository = pDataWarehouseRepository;
    }

    // -------------------------------------
    //
    // Property: itemDescriptorName
    // -------------------------------------
    private String mItemDescriptorName;

    /**
     * Get the name of the item descriptor that this pipeline processor should
     * work on.
     */
    public String getItemDescriptorName() {
        return this.mItemDescriptorName;
    }

    /**
     * Set the name of the item descriptor that this pipeline processor should
     * work on.
     */
    public void setItemDescriptorName(String pItemDescriptorName) {
        this.mItemDescriptorName = pItemDescriptorName;
    }

    // -------------------------------------
    //
    // Property: primaryKeyFields
    // -------------------------------------
    private String[] mPrimaryKeyFields;

    /**
     * Get the field names whose value will be used to build a composite primary
     * key of the destination repository item.
     */
    public String[] getPrimaryKeyFields() {
        return this.mPrimaryKeyFields;
    }

    /**
     * Set the field names whose value will be used to build a composite primary
     * key of the destination repository item.
     */
    public void setPrimaryKeyFields(String[] pPrimaryKeyFields) {
        this.mPrimaryKeyFields = pPrimaryKeyFields;
    }

    // -------------------------------------
    //
    // Property: sourceCountField
    // -------------------------------------
    /** The source count field indicating the number of objects to add * */
    private String mSourceCountField;

    /**
     * Get the source count field indicating the number of objects to add
     * 
     * @beaninfo description: the source count field indicating the number of
     *           objects to add
     */
    public String getSourceCountField() {
        return this.mSourceCountField;
    }

    /**
     * Set the source count field indicating the number of objects to add
     * 
     * @param pSourceCountField
     *            the new source count field indicating the number of objects to
     *            add
     */
    public void setSourceCountField(String pSourceCountField) {
        this.mSourceCountField = pSourceCountField;
    }

    // -------------------------------------
    //
    // Property: destinationCountField
    // -------------------------------------
    /** The destination count field indicating the number of objects to add * */
    private String mDestinationCountField;

    /**
     * Get the destination count field indicating the number of objects to add
     * 
     * @beaninfo description: the destination count field indicating the number
     *           of objects to add
     */
    public String getDestinationCountField() {
        return this.mDestinationCountField;
    }

    /**
     * Set the destination count field indicating the number of objects to add
     * 
     * @param pDestinationCountField
     *            the new destination count field indicating the number of
     *            objects to add
     */
    public void setDestinationCountField(String pDestinationCountField) {
        this.mDestinationCountField = pDestinationCountField;
    }

    // -------------------------------------
    //
    // Property: copyFields
    // -------------------------------------
    /**
     * Map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in copyFields will be
     * overwritten by the incoming value. The key is the name of the property of
     * the source bean and the value is the destination bean's property name.
     * This must be null if no copyFields copy are present.
     */
    private Map mCopyFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in copyFields will be
     * overwritten by the incoming value.
     * 
     * @beaninfo description: The current value in copyFields will be overwritten
     *           by the incoming value.
     */
    public Map getCopyFields() {
        return this.mCopyFields;
    }

    /**
     * Set map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in copyFields will be
     * overwritten by the incoming value.
     * 
     * @param pCopyFields
     *            the new mapping that is used to map properties from source bean
     *            to the properties of destination/dimension bean.
     */
    public void setCopyFields(Map pCopyFields) {
        this.mCopyFields = pCopyFields;
    }

    // -------------------------------------
    //
    // Property: totalFields
    // -------------------------------------
    /**
     * Map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in totalFields will be added
     * to the incoming value(s). The key is the name of the property of the
     * source bean and the value is the destination bean's property name. This
     * must be null if no total fields are present.
     */

    private Map mTotalFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in totalFields will be added
     * to the incoming value(s).
     * 
     */
    public Map getTotalFields() {
        return this.mTotalFields;
    }

    /**
     * Set mapping that maps properties from source bean to the properties
     * of destination/dimension bean. The current value in totalFields will be
     * added to the incoming value(s).
     * 
     */
    public void setTotalFields(Map pTotalFields) {
        this.mTotalFields = pTotalFields;
    }

    // -------------------------------------
    //
    // Property: maxFields
    // -------------------------------------
    /**
     * Map of fields that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in maxFields will be
     * compared with the incoming value. Then, only the higher value will be kept.
     * The key is the name of the property of the source bean and the value is the
     * destination bean's property name. This must be null if no max fields
     * present.
     */
    private Map mMaxFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in maxFields will be
     * compared with the incoming value. Then, only the higher value will be kept
     * in the destination bean.
     * 
     */
    public Map getMaxFields() {
        return this.mMaxFields;
    }

    /**
     * Set map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in maxFields will be
     * compared with the incoming value. Then, only the higher value will be kept
     * in the destination bean.
     * 
     */
    public void setMaxFields(Map pMaxFields) {
        this.mMaxFields = pMaxFields;
    }

    // -------------------------------------
    //
    // Property: minFields
    // -------------------------------------
    /**
     * Map of fields that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in minFields will be
     * compared with the incoming value. Then, only the lower value will be kept.
     * The key is the name of the property of the source bean and the value is the
     * destination bean's property name. This must be null if no min fields
     * present.
     */
    private Map mMinFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in minFields will be
     * compared with the incoming value. Then, only the lower value will be kept
     * in the destination bean.
     * 
     */
    public Map getMinFields() {
        return this.mMinFields;
    }

    /**
     * Set map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in minFields will be
     * compared with the incoming value. Then, only the lower value will be kept
     * in the destination bean.
     * 
     */
    public void setMinFields(Map pMinFields) {
        this.mMinFields = pMinFields;
    }

    // -------------------------------------
    //
    // Property: averageFields
    // -------------------------------------
    /**
     * Map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in averageFields will be
     * averaged with the incoming value(s). The key is the name of the property of
     * the source bean and the value is the destination bean's property name. This
     * must be null if no average fields are present.
     */

    private Map mAverageFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in averageFields will be
     * averaged with the incoming value(s).
     * 
     */
    public Map getAverageFields() {
        return this.mAverageFields;
    }

    /**
     * Set map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in averageFields will be
     * averaged with the incoming value(s).
     * 
     */
    public void setAverageFields(Map pAverageFields) {
        this.mAverageFields = pAverageFields;
    }

    // -------------------------------------
    //
    // Property: standardDeviationFields
    // -------------------------------------
    /**
     * Map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in standardDeviationFields
     * will be compared with the incoming value. Then, the standardDeviation will
     * be recalculated correspondingly. The key is the name of the property of the
     * source bean and the value is the destination bean's property name. This
     * must be null if no standard deviation fields are present.
     */

    private Map mStandardDeviationFields;

    /**
     * Get map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in standardDeviationFields
     * will be compared with the incoming value. Then, the standardDeviation value
     * will be adjusted correspondingly.
     * 
     */
    public Map getStandardDeviationFields() {
        return this.mStandardDeviationFields;
    }

    /**
     * Set map that maps properties from source bean to the properties of
     * destination/dimension bean. The current value in standardDeviationFields
     * will be compared with the incoming value. Then, the standardDeviation value
     * will be adjusted correspondingly.
     * 
     */
    public void setStandardDeviationFields(Map pStandardDeviationFields) {
        this.mStandardDeviationFields = pStandardDeviationFields;
    }

    // -------------------------------------
    //
    // Property: incrementFields
    // -------------------------------------
    private List mIncrementFields;

    /**
     * Get the list of fields that should be incremented by 1 every time the
     * destination repository item is encountered by the pipeline processor.
     */
    public List getIncrementFields() {
        return mIncrementFields;
    }

    /**
     * Set the list of fields that should be incremented by 1 every time the
     * destination repository item is encountered by the pipeline processor.
     */
    public void setIncrementFields(List pIncrementFields) {
        this.mIncrementFields = pIncrementFields;
    }

    // -------------------------------------
    //
    // Property: duplicateProductPropertyName
    // -------------------------------------
    private String mDuplicateProductPropertyName;

    /**
     * Get the property name which indicates whether or not the source bean is a
     * duplicate item amongst all the other facts in an order. If this
     * property's value is missing, the source bean is treated as not being a
     * duplicate.
     */
    public String getDuplicateProductPropertyName() {
        return this.mDuplicateProductPropertyName;
    }

    /**
     * Set the property name which indicates whether or not the source bean is a
     * duplicate item amongst all the other facts in an order.
     */
    public void setDuplicateProductPropertyName(String pDuplicateProductPropertyName) {
        this.mDuplicateProductPropertyName = pDuplicateProductPropertyName;
    }

    // -------------------------------------
    //
    // Property: incrementIfDuplicateProduct
    // -------------------------------------
    private boolean mIncrementIfDuplicateProduct;

    /**
     * Determine whether we should increment incrementFields if the source does
     * contain a duplicate item. Note that this setting only applies to
     * incrementFields.
     */
    public boolean isIncrementIfDuplicateProduct() {
        return mIncrementIfDuplicateProduct;
    }

    /**
     * Set whether or not we should increment incrementFields if the source
     * contains a duplicate item.
     */
    public void setIncrementIfDuplicateProduct(boolean pIncrementIfDuplicateProduct) {
        this.mIncrementIfDuplicateProduct = pIncrementIfDuplicateProduct;
    }

    // -------------------------------------
    /**
     * This gets called by the pipeline. It retrieves or creates the dimension
     * repository item for the source bean passed as a parameter and stores the
     * summarized information in it.
     * 
     * @param pParam
     *            the source bean passed by the preceeding pipeline processor
     * @param pResult
     *            the PipelineResult object to use.
     */
    @Override
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // A disabled processor returns OK without touching the repository, so the pipeline carries
        // on.
        if (!isEnabled()) {
            return RETCODE_OK;
        }

        // Facts from the unspecified customer id, or with no readable user id, are skipped and
        // never reach the dimension item.
        if (isUnspecifiedCustomer(pParam)) {
            if (isLoggingDebug())
                logDebug("Skipping unspecified customer.");
            return RETCODE_OK;
        }

        MutableRepositoryItem dimensionItem = getDimensionRepositoryItem(pParam);
        // Defaults to 1 when no source count field is set, so the per-unit division in the max and
        // min steps leaves values unchanged.
        int lastCountValue = 1;
        //take care of calculating the count field if there is one.
        if (mSourceCountField != null) {
            // Read before any write to the count field, so the average and deviation steps see the
            // count as it was before this fact.
            Integer oldCountValue = (Integer) DynamicBeans.getSubPropertyValue(dimensionItem,
                    mDestinationCountField);
            // A missing stored count counts as 0. The stored count must be an Integer, or the cast
            // throws ClassCastException.
            if (oldCountValue == null) {
                oldCountValue = new Integer(0);
            }
            Integer addCountValue = (Integer) DynamicBeans.getSubPropertyValue(pParam,
                    mSourceCountField);
            // A missing source count counts as 0. A group count of 0 makes the max and min steps
            // divide by zero.
            if (addCountValue == null) {
                addCountValue = new Integer(0);
            }

            // Group size of this fact. Max and min divide the source value by it, and the average
            // weights the source value by it.
            lastCountValue = addCountValue.intValue();

            // Only set the count field if there are no total fields
            if (mTotalFields == null || mTotalFields.size() == 0) {
                // With total fields configured the count field is not bumped here. Without them it
                // grows by this fact's group size.
                DynamicBeans.setSubPropertyValue(dimensionItem, mDestinationCountField,
                        new Integer(oldCountValue.intValue() + lastCountValue));
            }

            // Process any Average fields now
            if (mAverageFields != null && !mAverageFields.isEmpty()) {
                for (Iterator it = mAverageFields.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String sourceProperty = (String) entry.getKey();
                    String destinationProperty = (String) entry.getValue();
                    // oldCountValue is the stored count before this fact, not one already raised
                    // by the step above.
                    calculateAverage(pParam, dimensionItem, sourceProperty, destinationProperty,
                            oldCountValue.doubleValue(), lastCountValue);
                }
            }
        }
        if (mCopyFields != null && !mCopyFields.isEmpty())
            copyFields(pParam, dimensionItem);
        if (mMaxFields != null && !mMaxFields.isEmpty())
            calculateMaxFields(pParam, dimensionItem, lastCountValue);
        if (mMinFields != null && !mMinFields.isEmpty())
            calculateMinFields(pParam, dimensionItem, lastCountValue);
        if (mIncrementFields != null && !mIncrementFields.isEmpty()) {

            // If we are in the business of incrementing a field,
            // only do so if this is a unique product or we have
            // set incrementIfDuplicateProduct to true.
            Boolean duplicateProductInOrderParam = (Boolean) DynamicBeans.getSubPropertyValue(
                    pParam, getDuplicateProductPropertyName());
            if (isLoggingDebug()) {
                logDebug("duplicate product?: " + duplicateProductInOrderParam);
                logDebug("increment if duplicate?: " + isIncrementIfDuplicateProduct());
            }

            boolean duplicateProductInOrder = false;
            // A missing or null duplicate flag counts as not duplicate, so the fact is
            // incremented.
            if (duplicateProductInOrderParam != null) {
                duplicateProductInOrder = duplicateProductInOrderParam.booleanValue();
            }

            // Only the increment fields depend on the duplicate flag. Copy, max, min, average and
            // total fields are applied to duplicates as well.
            if (duplicateProductInOrder == false || isIncrementIfDuplicateProduct()) {
                calculateIncrementFields(dimensionItem);
            }
        }
        // Totals run last, after the count, average, copy, max, min and increment steps.
        if (mTotalFields != null && !mTotalFields.isEmpty())
            calculateTotalFields(pParam, dimensionItem);

        // A newly created item is transient until it is added. An item fetched for update is
        // written back with updateItem instead.
        if (dimensionItem.isTransient()) {
            mDataWarehouseRepository.addItem(dimensionItem);
        } else {
            mDataWarehouseRepository.updateItem(dimensionItem);
        }

        return RETCODE_OK;
    }

    private MutableRepositoryItem getDimensionRepositoryItem(Object pParam)
            throws RepositoryException, PropertyNotFoundException {
        // Get or create the dimension item keyed by the source bean's primary key fields
        Object[] compositeKeyValues = new Object[mPrimaryKeyFields.length];
        // Key values follow the order of primaryKeyFields, so that order must match the composite
        // key of the item descriptor.
        for (int i = 0; i < mPrimaryKeyFields.length; i++) {
            compositeKeyValues[i] = DynamicBeans.getSubPropertyValue(pParam, mPrimaryKeyFields[i]);
        }

        CompositeKey key = new CompositeKeyImpl(compositeKeyValues);
        // Fetched for update because this run reads and then rewrites the same item. When no item
        // exists, a new one is created under the same key and descriptor.
        MutableRepositoryItem resultItem = mDataWarehouseRepository.getItemForUpdate(key,
                getItemDescriptorName());
        if (resultItem == null) {
            resultItem = mDataWarehouseRepository.createItem(key, getItemDescriptorName());
        }
        return resultItem;
    }

    // -------------------------------------

    /**
     * Calculate the new average from the previous average stored in the
     * destination bean and the value of the source property. Source and Dest
     * property names form a pair of Source and Destination. e.g. average price
     * 
     * @param pSrcBean
     *            the source bean
     * @param pDestBean
     *            the destination bean
     * @param pSrcPropertyName
     *            the PropertyName in the source bean
     * @param pDestPropertyName
     *            the PropertyName in the destination bean
     * @param pOldCountValue
     *            the previous count value from the destination bean
     * @param pLastCountValue
     *            the number of items in this group
     */
    private void calculateAverage(Object pSrcBean, Object pDestBean, String pSrcPropertyName,
            String pDestPropertyName, double pOldCountValue, double pLastCountValue)
            throws PropertyNotFoundException {
        // Count after this group is added; it is the divisor for the new average.
        double newCountValue = pOldCountValue + pLastCountValue;

        // Figure out previous average, now using the new countValue
        // to obtain average.
        Double newValueObj = (Double) DynamicBeans.getSubPropertyValue(pSrcBean, pSrcPropertyName);
        // A missing source value counts as 0.0 but still adds pLastCountValue units to the
        // average.
        double newValue = (newValueObj != null ? newValueObj.doubleValue() : 0.00);
        Double oldAvgValueObj = (Double) DynamicBeans.getSubPropertyValue(pDestBean,
                pDestPropertyName);
        double oldAvgValue = (oldAvgValueObj != null ? oldAvgValueObj.doubleValue() : 0.00);

        // Weighted running average that treats newValue as the sum for pLastCountValue units.
        // Example: stored average 10 over 4 units, plus a value of 30 for 2 units, gives (10*4 +
        // 30) / 6 = 11.67.
        double avgValue = (oldAvgValue * pOldCountValue + newValue) / newCountValue;
        DynamicBeans.setPropertyValue(pDestBean, pDestPropertyName, new Double(avgValue));

        // A deviation is only kept for source properties that are also average fields, and only
        // when a source count field is set, because it needs both the old and the new average
        // computed here.
        if ((mStandardDeviationFields != null)
                && (mStandardDeviationFields.containsKey(pSrcPropertyName))) {
            String destDeviationProperty = (String) mStandardDeviationFields.get(pSrcPropertyName);
            calculateStandardDeviation(pDestBean, destDeviationProperty, pOldCountValue, newValue,
                    avgValue, oldAvgValue, pLastCountValue);
        }
    }

    /**
     * Calculate new standard deviation
     */
    private void calculateStandardDeviation(Object destBean, String destPropertyName,
            double oldCountValue, double newValue, double newAvgValue, double oldAvgValue,
            double pLastCountValue) throws PropertyNotFoundException {
        // Updates the population standard deviation from the stored deviation, both averages and
        // the group's per-unit value newValue / pLastCountValue. Example: one earlier value 10
        // (deviation 0, average 10), then a new value 20 with a group count of 1 gives a new
        // average of 15 and sqrt((1*0 + 1*(20-15)*(20-10)) / 2) = 5, the deviation of {10, 20}.
        double newCountValue = oldCountValue + pLastCountValue;
        Double oldDeviationValue = (Double) DynamicBeans.getSubPropertyValue(destBean,
                destPropertyName);
        // A missing stored deviation counts as 0.0.
        double oldDeviation = (oldDeviationValue != null ? oldDeviationValue.doubleValue() : 0.00);

        //figure out the new standard deviation
        double newDeviation = Math
                .sqrt((oldCountValue * (oldDeviation * oldDeviation) + pLastCountValue
                        * (newValue / pLastCountValue - newAvgValue)
                        * (newValue / pLastCountValue - oldAvgValue))
                        / newCountValue);
        DynamicBeans.setPropertyValue(destBean, destPropertyName, new Double(newDeviation));
    }

    /**
     * Copies value from source bean to destination bean.
     * 
     * @param pSrcBean
     *            the source bean
     * @param pDestBean
     *            the destination bean
     */
    private void copyFields(Object pSrcBean, Object pDestBean) throws PropertyNotFoundException {
        Iterator it = mCopyFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String srcProperty = (String) entry.getKey();
            String destProperty = (String) entry.getValue();
            // A null source value is written as null, overwriting what the destination held.
            Object value = DynamicBeans.getSubPropertyValue(pSrcBean, srcProperty);
            DynamicBeans.setSubPropertyValue(pDestBean, destProperty, value);
        }
    }

    /**
     * Get the max field. If the current field is lower than the per-unit value
     * of the last item, then set it.
     * 
     * @param pSrcBean
     *            the source bean
     * @param pDestBean
     *            the destination bean
     * @param pSrcQuantity
     *            the quantity bought for the last item
     */
    private void calculateMaxFields(Object pSrcBean, Object pDestBean, int pSrcQuantity)
            throws PropertyNotFoundException {
        Iterator it = mMaxFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String srcProperty = (String) entry.getKey();
            String destProperty = (String) entry.getValue();
            Double srcValue = (Double) DynamicBeans.getSubPropertyValue(pSrcBean, srcProperty);
            Double dstValue = (Double) DynamicBeans.getSubPropertyValue(pDestBean, destProperty);
            // An empty destination starts at 0.0, so a per-unit value at or below zero leaves 0.0
            // stored. A null source with an empty destination also stores 0.0.
            double maxValue = (dstValue != null ? dstValue.doubleValue() : 0.00);
            if (srcValue != null) {
                // Per-unit value of the group. Example: 30.0 for a quantity of 3 gives 10.0. The
                // source property must hold a Double, or the cast above throws ClassCastException.
                double lastValue = srcValue.doubleValue() / pSrcQuantity;
                if (lastValue > maxValue)
                    maxValue = lastValue;
            }
            DynamicBeans.setSubPropertyValue(pDestBean, destProperty, new Double(maxValue));
        }
    }

    /**
     * Get the minimum field. If the current field is higher than the per-unit
     * value of the last item, then set it.
     * 
     * @param pSrcBean
     *            the source bean
     * @param pDestBean
     *            the destination bean
     * @param pSrcQuantity
     *            the quantity bought for the last item
     */
    private void calculateMinFields(Object pSrcBean, Object pDestBean, int pSrcQuantity)
            throws PropertyNotFoundException {
        Iterator it = mMinFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String srcProperty = (String) entry.getKey();
            String destProperty = (String) entry.getValue();
            Double srcValue = (Double) DynamicBeans.getSubPropertyValue(pSrcBean, srcProperty);
            Double dstValue = (Double) DynamicBeans.getSubPropertyValue(pDestBean, destProperty);
            // An empty destination starts at Double.MAX_VALUE so the first per-unit value always
            // wins. If the source is also null, MAX_VALUE itself is stored.
            double minValue = (dstValue != null ? dstValue.doubleValue() : Double.MAX_VALUE);
            if (srcValue != null) {
                double lastValue = srcValue.doubleValue() / pSrcQuantity;
                if (lastValue < minValue)
                    minValue = lastValue;
            }
            DynamicBeans.setSubPropertyValue(pDestBean, destProperty, new Double(minValue));
        }
    }

    /**
     * Calculate the fields that contain aggregate values (running totals)
     * 
     * @param pSrcBean fields to be summed
     * @param pDestBean fields contain running total
     */
    private void calculateTotalFields(Object pSrcBean, Object pDestBean)
            throws PropertyNotFoundException {
        Iterator it = mTotalFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String srcProperty = (String) entry.getKey();
            String destProperty = (String) entry.getValue();
            // Cast to Number, not Double, so integral totals keep their integral type through add.
            Number srcValue = (Number) DynamicBeans.getSubPropertyValue(pSrcBean, srcProperty);
            Number dstValue = (Number) DynamicBeans.getSubPropertyValue(pDestBean, destProperty);
            Number totalValue = add(srcValue, dstValue);
            // Both sides null, or a Number type add does not handle, stores Double 0.0. The
            // property must accept a Double in that case.
            if (totalValue == null) {
                totalValue = new Double(0.0);
            }
            DynamicBeans.setSubPropertyValue(pDestBean, destProperty, totalValue);
        }
    }

    /**
     * Increment fields that should be incremented simply by 1.
     * 
     * @param pDestBean destination bean
     */
    private void calculateIncrementFields(Object pDestBean) throws PropertyNotFoundException {
        List incrementFields = getIncrementFields();
        if (incrementFields != null) {
            for (Iterator it = incrementFields.iterator(); it.hasNext();) {
                String destProperty = (String) it.next();
                Number dstValue = (Number) DynamicBeans.getSubPropertyValue(pDestBean, destProperty);
                Number incrementedValue = null;
                // A missing value starts at Integer 1. Integer and Long keep their type. Any other
                // Number type is logged and left as it is.
                if (dstValue == null) {
                    incrementedValue = new Integer(1);
                } else if (dstValue instanceof Integer) {
                    incrementedValue = new Integer(dstValue.intValue() + 1);
                } else if (dstValue instanceof Long) {
                    incrementedValue = new Long(dstValue.longValue() + 1);
                } else {
                    if (isLoggingWarning())
                        logWarning("Attempting to increment property " + destProperty
                                + ", which is of unknown type "
                                + dstValue.getClass().getName());
                }

                // Now set the incremented value back on the bean
                if (incrementedValue != null) {
                    DynamicBeans.setSubPropertyValue(pDestBean, destProperty, incrementedValue);
                }
            }
        }
    }

    /**
     * Nulls pass through: one null returns the other, two nulls return null. Two integral values
     * give a result of the widest integral type, and two Float or Double values give the widest
     * floating type. Any other Number type gives null.
     */
    private Number add(Number p1, Number p2) {
        // Adds two numbers of the same kind (integral or floating point),
        // returning the widest type involved. Mixing integral and floating
        // point values is rejected.
        if (p1 == null) {
            if (p2 == null) {
                return null;
            } else {
                return p2;
            }
        }
        if (p2 == null) {
            return p1;
        }

        Number n = null;
        boolean p1IntType = ((p1 instanceof Short) || (p1 instanceof Integer) || (p1 instanceof Long));
        boolean p2IntType = ((p2 instanceof Short) || (p2 instanceof Integer) || (p2 instanceof Long));

        if (p1IntType && p2IntType) {
            if ((p1 instanceof Long) || (p2 instanceof Long)) {
                n = new Long(p1.longValue() + p2.longValue());
            } else if ((p1 instanceof Integer) || (p2 instanceof Integer)) {
                n = new Integer(p1.intValue() + p2.intValue());
            } else if ((p1 instanceof Short) || (p2 instanceof Short)) {
                // Both values are Short here. The sum is cast back to short, so anything past
                // 32767 wraps. Integer and Long sums also wrap silently on overflow.
                n = new Short((short) (p1.shortValue() + p2.shortValue()));
            }
        } else if (p1IntType || p2IntType) {
            // One integral and one floating value throws IllegalArgumentException, which ends the
            // whole run before the item is saved.
            throw new IllegalArgumentException();
        } else {
            if ((p1 instanceof Double) || (p2 instanceof Double)) {
                n = new Double(p1.doubleValue() + p2.doubleValue());
            } else if ((p1 instanceof Float) || (p2 instanceof Float)) {
                n = new Float(p1.floatValue() + p2.floatValue());
            }
        }
        return n;
    }

}
