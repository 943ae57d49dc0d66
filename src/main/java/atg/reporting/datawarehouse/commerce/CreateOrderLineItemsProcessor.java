package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This processor examines a order or request object
 * to create a collection of line items that can be manipulated
 * by another processor.  Although we use a collection, we also
 * implement exploding of line items which are associated with
 * multiple shipping addresses.  After the line items have been
 * created, quantity properties should have a single value.
 * </p>
 * <p>
 * Properties:
 *   sourceObjectPropertyName: This is the property where the order or 
 *     the return request object may be obtained.
 *   lineItemsPropertyName: this defines the name of the property where
 *     the "expanded" line items would be deposited.
 *   shippingGroupsPropertyName:  This is the name of the property 
 *     where a parallel list of shipping groups is maintained.
 *   lineItemQuantityPropertyName: the name of a quantity property that
 *     we create to support the value of an item's quantity on a per-shipping
 *     group basis.
 * </p>
 * 
 * @version $Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CreateOrderLineItemsProcessor.java#2 $
 */
public class CreateOrderLineItemsProcessor
extends CreateLineItemsProcessor
{
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CreateOrderLineItemsProcessor.java#2 $$Change: 651448 $";




  private String mShippingGroupsPropertyName;
  
  /**
   * This is the property that will be manufactured to define the
   * quantity of the item.  We need it because under ordinary circumstances
   * quantity is expressed on a commerce item basis for the total order.
   * For some of our reports we need to know the quantity of an item's
   * various shipping groups.
   **/
  private String mLineItemQuantityPropertyName;

  //-------------------------------------
  /**
   * Gets the shippingGroupsPropertyName.
   * @return the shippingGroupsPropertyName
   **/
  public String getShippingGroupsPropertyName() {
    return mShippingGroupsPropertyName;
  }

  /**
   * Sets the shippingGroupsPropertyName.
   * @param pShippingGroupsPropertyName the new shipping groups property name
   **/
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName) {
    mShippingGroupsPropertyName= pShippingGroupsPropertyName;
  }

  /**
   * Gets the lineItemQuantityPropertyName.
   * @return lineItemQuantityPropertyName
   **/
  public String getLineItemQuantityPropertyName() {
      return mLineItemQuantityPropertyName;
  }

  /**
   * Sets the lineItemQuantityPropertyName.
   * @param pLineItemQuantityPropertyName the new line item quantity property name
   **/
  public void setLineItemQuantityPropertyName(String pLineItemQuantityPropertyName) {
      mLineItemQuantityPropertyName= pLineItemQuantityPropertyName;
  }

  /**
   * We override this instance method to explode line items into multiple objects
   * by shipping group.
   **/
  @Override
  public void setLineItems (Collection pLineItems, Object pParam) 
  throws PropertyNotFoundException {
      List lineItems= new ArrayList();
      List shippingGroups= new ArrayList();	
      
      // create a line item for each item that is associated with a shipping group and a quantity
      Iterator it= pLineItems.iterator();
      
      // execute the routine to explode items based on shipping group
      while (it.hasNext()) {
          // Every source item must be a CommerceItem, or the cast fails.
          CommerceItem item=(CommerceItem) it.next();

          int relationsCount= item.getShippingGroupRelationshipCount();
          // One value map is reused for every line item of this commerce item; each createLineItem
          // call copies its entries into a new Map, so overwriting the quantity does not change
          // earlier line items.
          Map valueMap= new HashMap();
          if (relationsCount > 0) {
              // total has been set to zero
              int totalQuantity= 0;
              
              // this is a relationship object that is used to carry
              // quantity that is not assigned to a shipping group.
              ShippingGroupCommerceItemRelationship remaining= null;

              // examine all of the shipping group/commerce item relationship and
              // create a separate record for this
              List relationships= item.getShippingGroupRelationships();
              for (int i= 0; i < relationships.size(); i++) {
                  ShippingGroupCommerceItemRelationship relationship=
                      (ShippingGroupCommerceItemRelationship) relationships.get(i);
                  // relationship type 101 carries the remaining (unassigned) quantity
                  if (relationship.getRelationshipType() == 101) {
                      // store the relationship that is not associated with a shipping group
                      // for later querying.
                      remaining= relationship;
                  } else {
                      // create the line item that will be associated with this shipping group
                      int quantity= (int) relationship.getQuantity();
                      
                      // add to total
                      totalQuantity += quantity;
                      
                      // associate a quantity with this line item to be
                      valueMap.put(getLineItemQuantityPropertyName(),new Integer(quantity));
                      // Line items and shipping groups are appended together so the two arrays
                      // stay parallel, index for index.
                      lineItems.add(createLineItem(valueMap,item));
                      
                      // add to list of shipping groups
                      shippingGroups.add(relationship.getShippingGroup());
                  }
              }
              
              // locate the relationship that is associated with quantity that was not assigned to a
              // shipping group.
              if (remaining != null) {
                  // The leftover quantity is the item total minus the assigned quantities. For
                  // example, an item of 5 with relationships of 2 and 1 leaves 2. The value is
                  // stored even when it is zero or negative.
                  int quantity= ((int) item.getQuantity()) - totalQuantity;
                  
                  // create a line item to
                  valueMap.put(getLineItemQuantityPropertyName(),new Integer(quantity));
                  lineItems.add(createLineItem(valueMap,item));   
                  
                  // add to the shipping groups
                  shippingGroups.add(remaining.getShippingGroup());
              }
          } else {
              // There are no shipping group commerceItem relationships.
              // We created a line item with an unspecified shipping group, and the
              // quantity of the item to which this line item is associated.
              int quantity= (int) item.getQuantity();
              
              // associate a quantity with this line item to be
              valueMap.put(getLineItemQuantityPropertyName(),new Integer(quantity));
              // An item with no relationships becomes a single line item for its full quantity,
              // paired with a null shipping group.
              lineItems.add(createLineItem(valueMap,item));
              
              // add to list of shipping groups
              shippingGroups.add(null);
          }
      }
      
      // store the two parallel collections (line items and shipping groups) as arrays

      Map[] lineItemsArray= new Map[lineItems.size()];
      ShippingGroup[] shippingGroupsArray= new ShippingGroup[shippingGroups.size()];
      DynamicBeans.setPropertyValue(pParam,getLineItemsPropertyName(),lineItems.toArray(lineItemsArray));
      // Both arrays come from lists that always grow together, so they have equal length.
      DynamicBeans.setPropertyValue(pParam,getShippingGroupsPropertyName(),shippingGroups.toArray(shippingGroupsArray));
  }
}
