package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineManager;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * This pipeline processor will run the given pipeline for a set of promotions collection.
 * This collection of promotions is a collection of Map, each map corresponding to a promotion.
 * Each key in the map is a property name, and each value is the value for this property.
 * <P>
 * This Pipeline processor will first set each property in the map on the pipeline parameter
 * and then run the pipeline chain.
 * </P>
 *
 */
public class PromotionPipelineProcessor extends BasePipelineProcessor {
    /** Class version string */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/PromotionPipelineProcessor.java#2 $$Change: 651448 $";

    /**
     * pipeline manager used to run the promotion pipeline chain.
     */
    PipelineManager mPipelineManager;
    /**
     * @param pPipelineManager    pipeline manager used to run the promotion pipeline chain.
     */
    public void setPipelineManager(PipelineManager pPipelineManager) {
        mPipelineManager = pPipelineManager;
    }
    /**
     * @return pipeline manager used to run the promotion pipeline chain.
     */
    public PipelineManager getPipelineManager() {
        return mPipelineManager;
    }

    /**
     * Key of the pipeline chain running for each promotion.
     */
    String mPipelineChainName;
    //-------------------------------------
    /**
     * @param pPipelineChainName Key of pipeline chain run for each promotion
     */
    public void setPipelineChainName(String pPipelineChainName) {
        mPipelineChainName  = pPipelineChainName;
    }
    /**
     * @return Key of pipeline chain run for each promotion
     */
    public String getPipelineChainName() {
        return mPipelineChainName;
    }

    /**
     * Name of the property where the promotions collection can be found.
     */
    String mPromotionsCollectionPropertyName;
    //--------------------------------------
    /**
     * @param pPromotionsCollectionPropertyName name of the promotion collection property from which the
     * promotion collection can be obtained.
     */
    public void setPromotionsCollectionPropertyName(String pPromotionsCollectionPropertyName) {
        mPromotionsCollectionPropertyName = pPromotionsCollectionPropertyName;
    }
    /**
     * @return name of the promotion collection property from which the
     * promotion collection can be obtained.
     */
    public String getPromotionsCollectionPropertyName() {
        return mPromotionsCollectionPropertyName;
    }

    /**
     * This pipeline processor will run the given pipeline for a set of promotions collection.
     * This collection of promotions is a collection of Map, each map corresponding to a promotion.
     * Each key in the map is a property name, and each value is the value for this property.
     * <P>
     * This Pipeline processor will first set each property in the map on the pipeline parameter
     * and then run the pipeline chain.
     * </P>
     * @param pParam the pipeline param.
     * @param pResult pipeline result.
     * @return SUCCESS, or FAILED if a promotion pipeline has errors
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        if (isLoggingDebug()) { logDebug("Pipeline parameter (" +
                (pParam == null ? "unknown" : pParam.getClass().getName()) +
                "): " +  pParam); }

        // The collection must be present; a null value fails when it is iterated.
        Collection promotions = (Collection) DynamicBeans.getPropertyValue(pParam, getPromotionsCollectionPropertyName());
        for(Iterator promotionIt=promotions.iterator();promotionIt.hasNext();) {
            Map properties = (Map) promotionIt.next();
            // Each map's entries are written onto the shared parameter before the chain runs.
            // Values left by an earlier promotion stay unless the next map overwrites the same
            // key.
            for(Iterator entryIt=properties.entrySet().iterator();entryIt.hasNext();) {
                Map.Entry entry = (Map.Entry) entryIt.next();
                DynamicBeans.setPropertyValue(pParam, (String) entry.getKey(), entry.getValue());
            }
            // The chain runs once per promotion on the same parameter object, so its changes carry
            // over to the next promotion.
            PipelineResult result = getPipelineManager().runProcess(getPipelineChainName(), pParam);
            if(result.hasErrors()) {
                // if a pipeline has an error, we copy the error in the pResult parameter.
                Object [] errorKeys = result.getErrorKeys();
                if(errorKeys != null) {
                    for(int i=0;i<errorKeys.length;i++) {
                        Object errorKey = errorKeys[i];
                        Object error = result.getError(errorKey);
                        if(isLoggingDebug()) logDebug("Promotion usage pipeline error: key=" + errorKey + "; error=" + error);
                        // Errors are copied under their original keys so the caller sees the
                        // failing chain's errors directly.
                        pResult.addError(errorKey, error);
                    }
                }
                // stop processing the remaining promotions once one has errors.
                return -1;
            }
        }
        // Returned after every promotion ran without errors, including when the collection is
        // empty.
        return SUCCESS;
    }

    /**
     * Checks the integrity of this component
     *
     * @throws ServiceException if the config is wrong
     */
    public void checkProperties() throws ServiceException {
        // All three properties are required; every missing one is listed in a single message.
        ArrayList<String> unsetProperties = new ArrayList<String>();
        if (getPipelineManager() == null) { unsetProperties.add("pipelineManager"); }
        if (getPipelineChainName() == null) { unsetProperties.add("pipelineChainName"); }
        if (getPromotionsCollectionPropertyName() == null) { unsetProperties.add("promotionsCollectionPropertyName"); }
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
