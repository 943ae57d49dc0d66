/*
 * Runs the order chain of WarehouseLoaderExample over its orders and checks what it leaves in the
 * parameter map. That includes line items split by shipping group with local revenue figures,
 * per-line allocations of order-level amounts, and promotion usage entries. Recorder replaces the
 * lineItem and promotionUsage chains to count how often each runs and to inject failures, showing
 * how errors reach the PipelineResult. The remaining tests check start-up messages for unset
 * properties and failures on orders with no line items.
 */
package atg.reporting.datawarehouse.commerce;

import static org.junit.Assert.*;

import atg.commerce.order.Order;
import atg.nucleus.ServiceException;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import example.WarehouseLoaderExample;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** The order chain as the example wires it, over the example's demo orders. */
public class OrderChainTest {
  WarehouseLoaderExample example;

  @Before
  public void setUp() throws Exception {
    example = new WarehouseLoaderExample(Files.createTempDirectory("chain").toFile());
    example.createOrders();
  }

  /**
   * Reads any Number as a double, so integer and decimal values compare alike.
   */
  static double value(Object pLineItem, String pName) {
    return ((Number) ((Map) pLineItem).get(pName)).doubleValue();
  }

  static double sum(Object[] pLineItems, String pName) {
    double sum = 0;
    for (Object lineItem : pLineItems)
      sum += value(lineItem, pName);
    return sum;
  }

  @Test
  public void splitItemGivesLineItemsWithRevenueAllocationsAndPromotions() throws Exception {
    // o1 splits into three line items. The shippingGroups array runs parallel to them, putting the
    // first and third items in the first shipping group and the second item in the second.
    Map<String, Object> param = example.loadOrder("o1");
    Order order = (Order) param.get("order");
    Object[] lineItems = (Object[]) param.get("lineItems");
    Object[] groups = (Object[]) param.get("shippingGroups");
    assertEquals(3, lineItems.length);
    assertArrayEquals(new Object[] { order.getShippingGroups().get(0), order.getShippingGroups().get(1),
      order.getShippingGroups().get(0) }, groups);
    double[][] expected = { // quantity, gross revenue, markdown, item discount
      { 2, 20, 4, 6 }, { 1, 10, 2, 2 }, { 1, 20, 0, 0 } };
    for (int i = 0; i < 3; i++) {
      assertEquals(expected[i][0], value(lineItems[i], "quantity"), 0);
      assertEquals(expected[i][1], value(lineItems[i], "localLineItemGrossRevenue"), 0.001);
      assertEquals(expected[i][2], value(lineItems[i], "localLineItemMarkdownAmount"), 0.001);
      assertEquals(expected[i][3], value(lineItems[i], "localLineItemDiscountAmount"), 0.001);
      // Every line carries the same order net revenue, 51.58.
      assertEquals(51.58, value(lineItems[i], "localOrderNetRevenue"), 0.001);
    }
    // Summed over the lines, the allocations reproduce the order amounts: 13.0 shipping, 3.78 tax,
    // 6.2 discount and 5.0 of manual credits.
    assertEquals(13.0, sum(lineItems, "localOrderShippingAllocation"), 0.001);
    assertEquals(3.78, sum(lineItems, "localOrderTaxAllocation"), 0.001);
    // the order discount plus the shipping discount of 10 - 8
    assertEquals(6.2, sum(lineItems, "localOrderDiscountAmountAllocation"), 0.001);
    assertEquals(2.0, param.get("manualAdjustmentsDebitTotal"));
    assertEquals(5.0, param.get("manualAdjustmentsCreditTotal"));
    assertEquals(5.0, sum(lineItems, "localOrderManualAdjustmentCreditTotalAllocation"), 0.001);
    Map first = (Map) lineItems[0];
    // This evaluates to 16.52. The added 4.33, 1.26 and 0.67 are a third of shipping 13, tax 3.78
    // and debits 2. The subtracted 2.07 and 1.67 are a third of discount 6.2 and credits 5,
    // alongside the line's own discount of 6.
    assertEquals(20 + 4.33 + 1.26 + 0.67 - 6 - 2.07 - 1.67, value(first, "localLineItemNetRevenue"), 0.001);

    // Promotion net revenues add up to the same total as line net revenues.
    List promotions = (List) param.get("promotions");
    assertEquals(3, promotions.size());
    double promotionRevenue = 0;
    for (Object promotion : promotions)
      promotionRevenue += value(promotion, "promotionNetRevenue");
    assertEquals(sum(lineItems, "localLineItemNetRevenue"), promotionRevenue, 0.001);
    // The first entry is the order promotion, with 4.2 of discount over quantity 4, which equals
    // o1's units: 2 + 1 + 1.
    Map orderPromotion = (Map) promotions.get(0);
    assertEquals("promoOrder10", orderPromotion.get("promotionId"));
    assertEquals(4.2, orderPromotion.get("promotionDiscountAmount"));
    assertEquals(4, orderPromotion.get("promotionQuantity"));
  }

  /** Counts its runs and fails from the given run on. */
  public static class Recorder implements PipelineProcessor {
    int runs;
    int failFrom;
    Recorder(int pFailFrom) { failFrom = pFailFrom; }
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
      // The counter is increased before the comparison, so failFrom 1 fails the first run and
      // Integer.MAX_VALUE in effect never fails.
      if (++runs >= failFrom)
        throw new IllegalStateException("failed run " + runs);
      return 1;
    }
    public int[] getRetCodes() { return new int[] { 1 }; }
  }

  @Test
  public void lineItemAndPromotionChainsRunPerItemAndPassErrorsOn() throws Exception {
    // Replacing a chain's list in the manager's map takes effect on the next order run.
    Recorder lineItemChain = new Recorder(Integer.MAX_VALUE);
    Recorder promotionChain = new Recorder(Integer.MAX_VALUE);
    example.pipelineManager.getChains().put("lineItem", Arrays.<PipelineProcessor>asList(lineItemChain));
    example.pipelineManager.getChains().put("promotionUsage", Arrays.<PipelineProcessor>asList(promotionChain));
    example.loadOrder("o1");
    // For o1 each chain runs three times: the line item chain once per line item, the promotion
    // chain once per promotion.
    assertEquals(3, lineItemChain.runs);
    assertEquals(3, promotionChain.runs);

    // Set to fail from its second run, the promotion chain stops after two runs. Its exception is
    // kept in the result under "Recorder" rather than thrown.
    Recorder failing = new Recorder(2);
    example.pipelineManager.getChains().put("promotionUsage", Arrays.<PipelineProcessor>asList(failing));
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("orderId", "o1");
    PipelineResult result = example.pipelineManager.runProcess("order", param);
    assertEquals(2, failing.runs);
    assertTrue(result.getError("Recorder") instanceof IllegalStateException);
    // The line item chain's count stays at 3, so it got no runs in this failed order run.
    assertEquals(3, lineItemChain.runs);

    example.pipelineManager.getChains().put("promotionUsage", Arrays.<PipelineProcessor>asList(promotionChain));
    // A line item chain that fails on its first run surfaces its own message in the result.
    example.pipelineManager.getChains().put("lineItem", Arrays.<PipelineProcessor>asList(failing = new Recorder(1)));
    result = example.pipelineManager.runProcess("order", param);
    assertEquals(1, failing.runs);
    assertEquals("failed run 1", ((Exception) result.getError("Recorder")).getMessage());
  }

  @Test
  public void missingPropertiesFailTheStart() {
    try {
      // The message names every unset property, in a fixed order.
      new FetchOrderProcessor().doStartService();
      fail();
    } catch (ServiceException e) {
      assertEquals("Properties are not set: orderManager, orderPropertyName, orderIdPropertyName", e.getMessage());
    }
    CreatePromotionsProcessor promotions = new CreatePromotionsProcessor();
    // Properties that are already set are left out of the list.
    promotions.setOrderPropertyName("order");
    try {
      promotions.doStartService();
      fail();
    } catch (ServiceException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Properties are not set: lineItemsPropertyName, "));
      assertFalse(e.getMessage().contains("orderPropertyName"));
    }
  }

  @Test
  public void orderWithoutLineItemsFails() throws Exception {
    // An order with no items makes CreateOrderLineItemsProcessor record an error in the result
    // instead of throwing.
    Order empty = new Order();
    empty.setId("empty");
    example.orderManager.addOrder(empty);
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("orderId", "empty");
    PipelineResult result = example.pipelineManager.runProcess("order", param);
    assertEquals("There are no lineItems", ((Exception) result.getError("CreateOrderLineItemsProcessor")).getMessage());

    // Called directly with an empty lineItems array, each of these processors throws an exception
    // whose message mentions line items.
    param.put("order", empty);
    param.put("lineItems", new Object[0]);
    for (PipelineProcessor processor : new PipelineProcessor[] { example.grossRevenue, example.markdown,
        example.discount, example.priceOverride, example.shippingAllocator, example.lineItemTotal, example.orderNetRevenue }) {
      try {
        processor.runProcess(param, result);
        fail(processor.getClass().getSimpleName());
      } catch (Exception e) {
        assertTrue(e.getMessage(), e.getMessage().contains("line items") || e.getMessage().contains("lineItems"));
      }
    }
  }
}
