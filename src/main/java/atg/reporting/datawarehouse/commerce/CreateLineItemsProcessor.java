package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This processor examines a order or request object
 * to create a collection of line items that can be manipulated
 * by another processor.  We create a property-value pair <code>Map</code>
 * to accommodate this function.
 * </p>
 * <p>
 * Properties:
 *   sourceObjectPropertyName: This is the property where the order or 
 *     the return request object may be obtained.
 *   lineItemsPropertyName: this defines the name of the property where
 *     the newly created line items would be deposited.
 * </p>
 * 
 * @version $Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CreateLineItemsProcessor.java#2 $
 */
public class CreateLineItemsProcessor
extends BasePipelineProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CreateLineItemsProcessor.java#2 $$Change: 651448 $";


  //=========================================================================
  //      This section contains member variables, bean properties and
  //      constructors.
  //=========================================================================

  /**
   * This is the key (sub-property) value where the request object
   * can be found.
   **/
  String mSourceObjectPropertyName;
  
  /**
   * This is the property where newly created line items will be deposited.
   **/
  private String mLineItemsPropertyName;

  /**
   * This is the name of the property on the source object which holds
   * the collection of items from which the line items are created.
   **/
  private String mSourceLineItemsPropertyName;
  
  /**
   * Maps line item field names to the source item fields they are copied from.
   **/
  private Map mLineItemCopyFields;

  /**
   * Gets the sourceLineItemsPropertyName.
   * @return the sourceLineItemsPropertyName
   **/
  public String getSourceLineItemsPropertyName() {
      return mSourceLineItemsPropertyName;
  }

  /**
   * Sets the sourceLineItemsPropertyName.
   * @param pSourceLineItemsPropertyName the new source line items property name
   **/
  public void setSourceLineItemsPropertyName(String pSourceLineItemsPropertyName) {
      mSourceLineItemsPropertyName= pSourceLineItemsPropertyName;
  }

  /**
   * Gets the sourceObjectPropertyName.
   * @return the sourceObjectPropertyName
   **/
  public String getSourceObjectPropertyName() {
    return mSourceObjectPropertyName;
  }

  /**
   * Sets the sourceObjectPropertyName.
   * @param pSourceObjectPropertyName the new source object property name
   **/
  public void setSourceObjectPropertyName(String pSourceObjectPropertyName) {
    mSourceObjectPropertyName= pSourceObjectPropertyName;
  }

  /**
   * Gets the lineItemsPropertyName.
   * @return the lineItemsPropertyName
   **/
  public String getLineItemsPropertyName() {
    return mLineItemsPropertyName;
  }

  /**
   * Sets the lineItemsPropertyName.
   * @param pLineItemsPropertyName the new line items property name
   **/
  public void setLineItemsPropertyName(String pLineItemsPropertyName) {
    mLineItemsPropertyName= pLineItemsPropertyName;
  }

  /**
   * Gets the lineItemCopyFields.
   * @return the lineItemCopyFields
   **/
  public Map getLineItemCopyFields() {
      return mLineItemCopyFields;
  }
  
  /**
   * Sets the lineItemCopyFields.
   * @param pLineItemCopyFields the new line item copy fields
   **/
  public void setLineItemCopyFields(Map pLineItemCopyFields) {
      mLineItemCopyFields= pLineItemCopyFields;
  }
  
  //=========================================================================
  //      This section contains method definitions
  //=========================================================================

  /**
   * This typically requests a specific service be performed with
   * a context defined by a pipeline parameter and, if required,
   * a return will be made by returning a result object in addition
   * to a particular return code.  In abstract, this implementation
   * typically exists in child (derived) classes.
   * @param pParam a pipeline parameter
   * @param pResult the result of servicing the pipeline request
   * @return the status code for the pipeline request or transaction
   * @exception Exception if the subclass cannot perform this
   * operation.
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // prepare a trace message
    if (isLoggingDebug()) {
      StringBuffer buf = new StringBuffer();
      buf.append("Pipeline parameter (");
      buf.append((pParam == null) ? "unknown" : pParam.getClass().getName());
      buf.append("): ");
      buf.append(pParam);

      logDebug(buf.toString());
    }
    // The source object is looked up as a sub-property path of the parameter, so a dotted name can
    // reach nested objects.
    Object srcObject = DynamicBeans.getSubPropertyValue(pParam, getSourceObjectPropertyName());
    if (srcObject == null) {
      throw new Exception ("The source object is unspecified");
    }

    // Any Collection is accepted; line items are created in its iteration order.
    Collection items = (Collection)DynamicBeans.getSubPropertyValue(srcObject, getSourceLineItemsPropertyName());

    // A missing or empty collection fails the step, so later processors never see an empty line
    // item array.
    if ((items == null) || items.isEmpty()) {
      throw new Exception("There are no lineItems");
    }

    setLineItems(items, pParam);
    return SUCCESS;
  }

  /**
   * Builds one Map per source item and stores them on the parameter as a Map array, the type later
   * processors cast to Object[].
   */
  public void setLineItems(Collection pLineItems, Object pParam) 
  throws PropertyNotFoundException {
      List lineItems= new ArrayList();

      // create a line item for each source item
      Iterator it= pLineItems.iterator();
      while (it.hasNext()) {
          Object item= it.next();
          lineItems.add(createLineItem(getAdditionalValues(item, pParam), item));
      }
      
      // store the line items as an array of Maps

      Map[] lineItemsArray= new Map[lineItems.size()];
      DynamicBeans.setPropertyValue(pParam,getLineItemsPropertyName(),lineItems.toArray(lineItemsArray));

  }

  /**
   * 
   *
   * This is used to obtain a collection of additional values
   * that may have to be pre-set into the line items that
   * are about to be created.
   *   @param LineItem - the item that is under consideration
   *   @param pParam - the pipeline parameter
   **/
  public Map getAdditionalValues(Object LineItem, Object pParam) {
      // The default adds no extra values; subclasses override this to preset values in each line
      // item.
      return null;
  }

  /**
   * This creates a line item using an existing item and a Map of values.
   *  @param pValue - the values that will be associated with the line item
   *  @param pItem - the item for which the line item is being created
   *  @exception PropertyNotFoundException  if a property cannot be found
   **/
  protected Map createLineItem(Map pValue, Object pItem) throws PropertyNotFoundException {
      // create the line item that will be used.
      Map lineItem= new HashMap();
      // Preset values go in first, so a copy field with the same name replaces them.
      if ((pValue != null) && (pValue.size() > 0)) {
          // go through all the values that are in the map
          Set valueKeys= pValue.keySet();
          Iterator it= valueKeys.iterator();
          while (it.hasNext()) {
              String key= it.next().toString();
              // put the properties into the line item
              DynamicBeans.setPropertyValue(lineItem,key,pValue.get(key));
          }
      }

      // copy properties into the line item object
      if (mLineItemCopyFields != null) {
          Set fieldsKeys= mLineItemCopyFields.keySet();
          Iterator it= fieldsKeys.iterator();
          while (it.hasNext()) {
              String destField= it.next().toString();
              // Every key in the copy map needs a non-null value, or toString fails here.
              String sourceField= mLineItemCopyFields.get(destField).toString();

              // Source fields are read as sub-property paths, so a dotted name can reach nested
              // properties of the item.
              Object value= DynamicBeans.getSubPropertyValue(pItem,sourceField);

              // put the properties into the line item
              DynamicBeans.setPropertyValue(lineItem,destField,value);
          }
      }

      if (isLoggingDebug()) {
          logDebug("createLineItem(" + lineItem);
      }

      return lineItem;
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

    // A missing source object name is reported as "orderPropertyName", and
    // sourceLineItemsPropertyName is never checked.
    if (mSourceObjectPropertyName == null) 
        unsetProperties.add("orderPropertyName");

    if (mLineItemsPropertyName == null) 
        unsetProperties.add("lineItemsPropertyName");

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
