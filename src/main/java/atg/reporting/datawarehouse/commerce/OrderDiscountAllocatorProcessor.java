package atg.reporting.datawarehouse.commerce;

import atg.beans.PropertyNotFoundException;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.ShippingPriceInfo;

import java.util.Iterator;

/**
 * This Order Discount Allocator Processor is used to calculate
 * the order discount.  It does this by looking at the order level
 * discounts plus all the discounts applied to the shipping groups   
 * 
 *
 */
public class OrderDiscountAllocatorProcessor extends AmountAllocatorProcessor
{
  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/OrderDiscountAllocatorProcessor.java#2 $$Change: 651448 $";

  /**
   * Calculates the allocation amount.  The allocation amount is determined by applying
   * all adjustments that have happened, including adjustments at the order level and at the
   * shipping group level.
   * @throws PropertyNotFoundException if any property is not found
   */
  public double getAllocationAmount(Object pSrcObject, Object pParam) throws PropertyNotFoundException
  {
    // Get order
    Order order = (Order) pSrcObject;
    
    // Start with the order discount
    double orderDiscount = order.getPriceInfo().getDiscountAmount();      
    
    // Add the shipping group discounts
    ShippingGroup sg = null;
    ShippingPriceInfo spi = null;
    if (order.getShippingGroupCount() != 0) {
      Iterator groups = order.getShippingGroups().iterator();
      while (groups.hasNext()) {
        sg = (ShippingGroup) groups.next();
        spi = sg.getPriceInfo();
        
        // Get the difference
        double diff = spi.getRawShipping() - spi.getAmount();
        
        // Add the discount to the tally
        orderDiscount += diff;
      }
    }  
    
    
    // The result is the order-level discount plus the discount of every shipping group. An order
    // with no shipping groups returns just the order discount.
    return orderDiscount;
  }

}
