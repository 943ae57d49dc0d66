package atg.commerce.affinity.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

/**
 * <p>
 * This class is the base class for all the Affinity pipeline processors.
 * 
 */
public class AffinityPipelineProcessor extends GenericService implements PipelineProcessor {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/commerce/affinity/process/AffinityPipelineProcessor.java#2 $$Change: 651448 $";
    // -------------------------------------
    /** Return Code OK */
    public static final int RETCODE_OK = 1;
    /** List of retcodes */
    private static int[] sRetCodes = { RETCODE_OK };

    // -------------------------------------
    //
    // Property: enabled
    // -------------------------------------
    private boolean mEnabled = true;

    /**
     * Get whether to enable or disable the pipeline processor.
     */
    public boolean isEnabled() {
        return this.mEnabled;
    }

    /**
     * Set whether to enable or disable the pipeline processor.
     */
    public void setEnabled(boolean pEnabled) {
        this.mEnabled = pEnabled;
    }

    /**
     * get the return codes
     */
    public int[] getRetCodes() {
        // RETCODE_OK (1) is the only return code this processor reports.
        return sRetCodes;
    }

    // -------------------------------------
    //
    // Property: unspecifiedCustomerId
    // -------------------------------------
    private Integer mUnspecifiedCustomerId;

    /**
     * Get the id that will be used to identify unspecific (anonymous) users.
     */
    public Integer getUnspecifiedCustomerId() {
        return this.mUnspecifiedCustomerId;
    }

    /**
     * Set the id that will be used to identify unspecific (anonymous) users.
     */
    public void setUnspecifiedCustomerId(Integer pUnspecifiedCustomerId) {
        this.mUnspecifiedCustomerId = pUnspecifiedCustomerId;
    }

    // -------------------------------------
    //
    // Property: userIdPropertyName
    // -------------------------------------
    private String mUserIdPropertyName;

    /**
     * Get the property name of the userId field of the fact object.
     */
    public String getUserIdPropertyName() {
        return this.mUserIdPropertyName;
    }

    /**
     * Set the property name of the userId field of the fact object.
     */
    public void setUserIdPropertyName(String pUserIdPropertyName) {
        this.mUserIdPropertyName = pUserIdPropertyName;
    }

    /**
     * This runs the actual pipeline job and is meant to be overridden by
     * classes that subclass AffinityPipelineProcessor.
     * 
     * @param pParam
     *            the object to process.
     * @param pResult
     *            the PipelineResult object.
     * @return 1 (always)
     */
    @Override
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
        // The base processor does nothing and always returns RETCODE_OK.
        return RETCODE_OK;
    }

    /**
     * Determines if a pipeline param describes an unspecified user.
     * 
     * @param pParam
     *            the param to check.
     * @return true if the user is unspecified, false otherwise.
     */
    public boolean isUnspecifiedCustomer(Object pParam) {
        // Starts as unspecified, so a null user id or an unreadable property also makes the caller
        // skip the fact.
        boolean unspecified = true;
        try {
            //test to see if it is an unspecified customer
            Object customer = DynamicBeans.getSubPropertyValue(pParam, getUserIdPropertyName());
            if (isLoggingDebug()) {
                logDebug("isUnspecifiedCustomer: comparing " + customer
                        + (customer == null ? "" : " (" + customer.getClass().getName() + ") ")
                        + " and " + getUnspecifiedCustomerId() + " ("
                        + getUnspecifiedCustomerId().getClass().getName()
                        + ")");
            }
            if (customer != null) {
                // equals needs the same wrapper type, so a Long id never matches the Integer
                // unspecified id and counts as a specified customer.
                if (!customer.equals(getUnspecifiedCustomerId())) {
                    unspecified = false;
                }
            }
        } catch (PropertyNotFoundException pnfe) {
            // A missing user id property is logged and not rethrown, so the fact counts as
            // unspecified.
            if (isLoggingWarning())
                logWarning(pnfe);
        }
        return unspecified;
    }
}
