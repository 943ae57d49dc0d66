package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.PropertyNameConstants;
import atg.commerce.pricing.Constants;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * ManualAdjustmentsProcessor determines the application of any manual
 * order-level price adjustments applied to the order.  The manual adjustments
 * will be split into two properties, manualAdjustmentsDebit and manualAdjustmentsCredit
 *  
 * 
 *
 */
public class ManualAdjustmentsProcessor extends BasePipelineProcessor {
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/ManualAdjustmentsProcessor.java#2 $$Change: 651448 $";


  String mManualAdjustmentsPropertyName;
  String mManualAdjustmentsDebitPropertyName;
  String mManualAdjustmentsCreditPropertyName;
  PricingTools mPricingTools; 
  
  /**
   * @param pManualAdjustmentsPropertyName Name of the order property containing Manual adjustments
   */
  public void setManualAdjustmentsPropertyName(String pManualAdjustmentsPropertyName) {
    this.mManualAdjustmentsPropertyName = pManualAdjustmentsPropertyName;
  }
  /**
   * @return the name of the order property containing the manual adjustments 
   */
  public String getManualAdjustmentsPropertyName() {
    return mManualAdjustmentsPropertyName;
  }
  /**
   * @param pManualAdjustmentsDebitPropertyName the order property to contain the ManualAdjustment Debit 
   */
  public void setManualAdjustmentsDebitPropertyName(
      String pManualAdjustmentsDebitPropertyName) {
    this.mManualAdjustmentsDebitPropertyName = pManualAdjustmentsDebitPropertyName;
  }
  /**
   * @return the name of the order property containing the ManualAdjustment Debit 
   */
  public String getManualAdjustmentsDebitPropertyName() {
    return mManualAdjustmentsDebitPropertyName;
  }
  /**
   * @param pManualAdjustmentsCreditPropertyName the order property to contain the ManualAdjustment Credit 
   */
  public void setManualAdjustmentsCreditPropertyName(
      String pManualAdjustmentsCreditPropertyName) {
    this.mManualAdjustmentsCreditPropertyName = pManualAdjustmentsCreditPropertyName;
  }
  /**
   * @return the name of the order property containing the ManualAdjustment Credit 
   */
  public String getManualAdjustmentsCreditPropertyName() {
    return mManualAdjustmentsCreditPropertyName;
  }
  /**
   * @param pPricingTools the pricingTools to set
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  /**
   * @return a reference to the pricingTools component 
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }
  
  /**
   * Process the order-level price adjustments.  Distinguish between debit and credits
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    if ( isLoggingDebug() ) {
      logDebug("Pipeline parameter (" + ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }

    // Both totals start at 0, so an order with no matching adjustments still gets 0 written to
    // both properties.
    double manualAdjustmentsDebitTotal = 0d;
    double manualAdjustmentsCreditTotal = 0d;
    
    // get the adjustment property from the order
    Collection manualAdjustments = (Collection)DynamicBeans.getSubPropertyValue(pParam, getManualAdjustmentsPropertyName());
    if (manualAdjustments != null && !manualAdjustments.isEmpty()) {
      Iterator manualAdjustmentIterator = manualAdjustments.iterator();
      while (manualAdjustmentIterator.hasNext()) {
        RepositoryItem manualAdjustment = (RepositoryItem)manualAdjustmentIterator.next();
        if (manualAdjustment != null) {
          Repository repository = manualAdjustment.getRepository();
          // Only adjustments whose item type is the order's fixed amount adjustment type, or a
          // subtype of it, are counted. Other adjustment kinds are ignored.
          String type = getPricingTools().getOrderTools().getOrderFixedAmountAdjustmentType();
          RepositoryItemDescriptor rd = repository.getItemDescriptor(type);
          if (RepositoryUtils.isTypeOfItemDesc(manualAdjustment, rd)) {
            if (isLoggingDebug()) {
              logDebug("calculateOrderFixedAmountAdjustment: " + manualAdjustment.getRepositoryId());
            }
            String adjustmentType = (String) manualAdjustment.getPropertyValue(PropertyNameConstants.ADJUSTMENTTYPE);
            // The amount is unboxed from a Double, so a null amount throws a NullPointerException.
            double manualAdjustmentAmount = (Double) manualAdjustment.getPropertyValue(PropertyNameConstants.AMOUNT);
            // Adjustment types are compared without regard to case. "Amount off" adds to the
            // credit total, "amount increase" adds to the debit total, and any other type is
            // skipped. Amounts are added as stored, so the sign is kept.
            if (Constants.AMOUNT_OFF.equalsIgnoreCase(adjustmentType)) {
              // credit
              manualAdjustmentsCreditTotal += manualAdjustmentAmount;
            } else if (Constants.AMOUNT_INCREASE.equalsIgnoreCase(adjustmentType)) {
              // debit
              manualAdjustmentsDebitTotal += manualAdjustmentAmount;
            }
          }
        }
      }
    }
      
    // set the debit and credit
    DynamicBeans.setPropertyValue(pParam, getManualAdjustmentsDebitPropertyName(), manualAdjustmentsDebitTotal);
    DynamicBeans.setPropertyValue(pParam, getManualAdjustmentsCreditPropertyName(), manualAdjustmentsCreditTotal);     
    
    return SUCCESS;
  }
  
  @Override
  public void checkProperties() throws ServiceException {
    // Check properties
    ArrayList unsetProperties = new ArrayList();
    // pricingTools is required here, unlike in the gross revenue processor, because the adjustment
    // type is read through it for every adjustment.
    if (mPricingTools == null) unsetProperties.add("pricingTools");
    if (mManualAdjustmentsPropertyName == null) unsetProperties.add("manualAdjustmentsPropertyName");
    if (mManualAdjustmentsDebitPropertyName == null) unsetProperties.add("manualAdjustmentsDebitPropertyName");
    if (mManualAdjustmentsCreditPropertyName == null) unsetProperties.add("manualAdjustmentsCreditPropertyName");
    
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext()) message += it.next();
      for (; it.hasNext(); message += (", " + it.next()));
      
      if (isLoggingError()) {
        logError(message);
      }
      throw new ServiceException(message);
    }
  }  
}
