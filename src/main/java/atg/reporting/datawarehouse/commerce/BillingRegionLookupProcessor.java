package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.Order;
import atg.commerce.order.PaymentAddressContainer;
import atg.commerce.order.PaymentGroup;
import atg.core.util.Address;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.RegionLookupProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A RegionLookupProcessor that looks up the region item for the billing
 * address of an order's payment groups and deposits it into the
 * configured result property.
 */
public class BillingRegionLookupProcessor extends RegionLookupProcessor 
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/BillingRegionLookupProcessor.java#2 $$Change: 651448 $";
  private String mOrderPropertyName;

  /** 
   * Gets the orderPropertyName.
   *
   * @return String
   */
  public String getOrderPropertyName()
  {
    return mOrderPropertyName;
  }

  /**
   * Sets the orderPropertyName.
   *
   * @param pOrderPropertyName the new order property name
   */
  public void setOrderPropertyName(String pOrderPropertyName)
  {
    mOrderPropertyName = pOrderPropertyName;
  }

  private String mResultPropertyName;

  /**
   * Gets the resultPropertyName.
   *
   * @return String
   */
  public String getResultPropertyName()
  {
    return mResultPropertyName;
  }

  /**
   * Sets the resultPropertyName.
   *
   * @param pResultPropertyName the new result property name
   */
  public void setResultPropertyName(String pResultPropertyName)
  {
    mResultPropertyName = pResultPropertyName;
  }

  /**
   * This returns the "region" record that best reflects the
   * location of the order's billing address.
   * @param pOrder - the order object associated with the request
   **/
  protected RepositoryItem getRegionItem(Order pOrder) throws Exception {
    // Payment groups are taken in list order; the first one that holds a non-null billing address
    // decides the region.
    List groupsList = pOrder.getPaymentGroups();
    if ((groupsList != null) && (!groupsList.isEmpty())) {
      // use the first payment group that has a billing address
      for (int i=0; i < groupsList.size(); i++) {
          PaymentGroup paymentGroup= (PaymentGroup) groupsList.get(i);
          // Payment groups that cannot carry an address, such as those not implementing
          // PaymentAddressContainer, are skipped instead of failing.
          if ((paymentGroup != null) && (paymentGroup instanceof PaymentAddressContainer)) {
            Address billingAddress= (((PaymentAddressContainer)paymentGroup).getBillingAddress());
            if (billingAddress != null) {
              return lookupRegionItem(billingAddress); 
            }
          }
      }
    } 

    // at this point, there is no viable location information available.
    return getUnspecifiedRegionItem();
  }

  /**
   * 
   * Looks up the billing region of the order found in the pipeline
   * parameter and stores it in the result property.
   *
   *   @param pParam a pipeline parameter
   *   @param pResult the result of servicing the pipeline request
   *   @return the status code for the pipeline request or transaction
   *   @exception Exception if the subclass cannot perform this 
   *     operation. 
   * 
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception
  {
    // prepare a trace message
    if (isLoggingDebug()) {
      StringBuffer buf = new StringBuffer();
      buf.append("Pipeline parameter (");
      buf.append((pParam == null) ? "unknown" : pParam.getClass().getName());
      buf.append("): ");
      buf.append(pParam);

      logDebug(buf.toString());
    }

    Order order = (Order)DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    // The unspecified region is the default, so the result property is always written, even when
    // the parameter has no order.
    Object regionItem=  getUnspecifiedRegionItem();

    // if the Order object is available, proceed to obtain region
    // information.   Otherwise, region information is not available.
    if (order != null) {
      regionItem= getRegionItem(order);
    } 

    // deposit the region information into the requested property.
    DynamicBeans.setPropertyValue(pParam, getResultPropertyName(), regionItem);

    return SUCCESS;
  }

  /**
   * 
   * This verifies that the needed properties are set.
   * @exception ServiceException if this operation fails. 
   */
  public void checkProperties() throws ServiceException
  {
    // assemble a list of properties that need to be set
    // which have not been set
    ArrayList unsetProperties= new ArrayList();

    // Both names must be set because runProcess reads the order and writes the result with them
    // unconditionally.
    if (mOrderPropertyName == null) unsetProperties.add("orderPropertyName");
    if (mResultPropertyName == null) unsetProperties.add("resultPropertyName");

    // if there are insufficient properties, print an error, throw exception.
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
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
