package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.reporting.datawarehouse.process.LookupProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This pipeline process accepts an order as an input, and returns a
 * list of all the stimuli that have been used for that order.
 */
public class OrderStimulusListingProcessor extends BasePipelineProcessor {
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/OrderStimulusListingProcessor.java#2 $$Change: 651448 $";

    /**
     * Name of the property from which to retrieve the Order.
     * The default value is <code>order</code>.
     */
    private String mOrderPropertyName = "order";

    /**
     * Returns the name of the property from which to retrieve the Order.
     * @return the property name
     */
    public String getOrderPropertyName() {
        return mOrderPropertyName;
    }

    /**
     * Sets the name of the property from which to retrieve the Order.
     * @param pOrderPropertyName the property name
     */
    public void setOrderPropertyName(String pOrderPropertyName) {
        mOrderPropertyName = pOrderPropertyName;
    }

    /**
     * This is the OrderMarkerManager to be used.
     */
    private OrderMarkerManager mOrderMarkerManager;

    /**
     * Gets the OrderMarkerManager
     */
    public OrderMarkerManager getOrderMarkerManager() {
        return mOrderMarkerManager;
    }

    /**
     * Sets the OrderMarkerManager
     */
    public void setOrderMarkerManager(OrderMarkerManager pOrderMarkerManager) {
        mOrderMarkerManager = pOrderMarkerManager;
    }

    /**
     * Marker key for stimuli
     */
    private String mMarkerKey = "stimulus";

    /**
     * @return the marker key
     */
    public String getMarkerKey() { return mMarkerKey; }

    /**
     * @param pMarkerKey the marker key
     */
    public void setMarkerKey(String pMarkerKey) { mMarkerKey = pMarkerKey; }

    /**
     * Name of the property in which to store the stimulus items
     * The default value is <code>stimuli</code>.
     */
    private String mStimuliPropertyName = "stimuli";

    /**
     * Returns the name of the property in which to store the stimulus items
     * @return the property name
     */
    public String getStimuliPropertyName() {
        return mStimuliPropertyName;
    }

    /**
     * Sets the name of the property in which to store the stimulus items
     * @param pStimuliPropertyName the property name
     */
    public void setStimuliPropertyName(String pStimuliPropertyName) {
        mStimuliPropertyName = pStimuliPropertyName;
    }

    /**
     * LookupProcessor used to retrieve an individual stimulus
     */
    LookupProcessor mStimulusLookupHandler;

    /**
     * Returns the pipelineprocessor used to retrieve a stimulus item
     */
    public LookupProcessor getStimulusLookupHandler() {
        return mStimulusLookupHandler;
    }

    /**
     * Sets the pipelineprocessor used to retrieve a stimulus item
     * @param pStimulusLookupHandler the pipelineprocessor
     */
    public void setStimulusLookupHandler(LookupProcessor pStimulusLookupHandler) {
        mStimulusLookupHandler = pStimulusLookupHandler;
    }

    /**
     * Name of the property in which to store the parameters for the LookupProcessor
     */
    String mStimulusLookupParametersPropertyName;

    /**
     * Gets the name of the property in which to store the lookup parameters
     */
    public String getStimulusLookupParametersPropertyName() {
        return mStimulusLookupParametersPropertyName;
    }

    /**
     * Sets the name of the property in which to store the lookup parameters
     */
    public void setStimulusLookupParametersPropertyName(String pStimulusLookupParametersPropertyName) {
        mStimulusLookupParametersPropertyName = pStimulusLookupParametersPropertyName;
    }

    //-----------------------------------------------------------------
    // PIPELINE PROCESSOR METHODS
    //-----------------------------------------------------------------

    /**
     * This pipeline process accepts an order as an input, and returns a
     * list of all the stimuli that have been used for that order.
     *
     * @param pParam a Bean
     * @param pResult the result pipeline
     * @return SUCCESS
     * @exception Exception if an error occurs
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // find order
        Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
        // A missing order is an error, not an empty result.
        if (order == null) {
            throw new Exception("Unable to determine order");
        }

        // find markers
        Collection markers = getOrderMarkerManager().findMatchingMarkers(order, getMarkerKey(), "!_anyvalue_!", "!_anyvalue_!");
        // With no markers the stimuli property is set to null rather than an empty array, so later
        // steps must allow null.
        if (markers == null || markers.size() == 0) {
            // no stimuli on this order
            DynamicBeans.setSubPropertyValue(pParam, getStimuliPropertyName(), null);
            return SUCCESS;
        }

        // for each marker, retrieve individual stimulus item
        Object [] stimuli = new Object[markers.size()];
        Iterator iter = markers.iterator();
        for (int index = 0; iter.hasNext(); ++index) {
            RepositoryItem marker = (RepositoryItem) iter.next();
            // A marker's data property holds the stimulus id and its value property holds the
            // stimulus type.
            String id = (String) marker.getPropertyValue("data");
            String type = (String) marker.getPropertyValue("value");

            // setup params for lookup processor
            DynamicBeans.setPropertyValue(pParam, mStimulusLookupParametersPropertyName, new Object [] { id, type });

            // Whatever the handler returns, including null, is stored as the stimulus at this
            // index.
            Object stimulus = mStimulusLookupHandler.lookupItem(pParam);
            stimuli[index] = stimulus;
        }

        // store stimuli
        DynamicBeans.setSubPropertyValue(pParam, getStimuliPropertyName(), stimuli);

        // done
        return SUCCESS;
    }

    /**
     * Checks the integrity of this component
     *
     * @throws ServiceException if the config is wrong
     */
    public void checkProperties() throws ServiceException {
        // The marker key is not checked; it has a default of stimulus.
        ArrayList props = new ArrayList();
        if (mOrderPropertyName == null)
            props.add("orderPropertyName");
        if (mOrderMarkerManager == null)
            props.add("orderMarkerManager");
        if (mStimuliPropertyName == null)
            props.add("stimuliPropertyName");
        if (mStimulusLookupHandler == null)
            props.add("stimulusLookupHandler");
        if (mStimulusLookupParametersPropertyName == null)
            props.add("stimulusLookupParametersPropertyName");
        // Builds a comma separated list of every missing property, e.g. "Properties not set:
        // orderMarkerManager, stimulusLookupHandler".
        if (!props.isEmpty()) {
            String exceptionMsg = "Properties not set: ";
            for (int i = 0; i<props.size(); i++) {
                if (i != 0) {
                    exceptionMsg = exceptionMsg + ", ";
                }
                exceptionMsg = exceptionMsg + props.get(i);
            }
            throw new ServiceException(exceptionMsg);
        }
    }
}
