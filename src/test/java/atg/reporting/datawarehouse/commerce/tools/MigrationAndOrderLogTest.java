/*
 * Checks the order extractor, which writes one tab-separated line per loadable order to
 * orders.log. Also checks the promotion-usage migration, which matches warehouse lineItem records
 * to an order's line items and shipping groups, or falls back to the line item processors. setUp
 * replaces both processor arrays of the migration with Recorder instances, so tests can read which
 * orders took which path and with what line items. hostOrder and record add orders and warehouse
 * records to shape each case.
 */
package atg.reporting.datawarehouse.commerce.tools;

import static org.junit.Assert.*;

import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.OrderPriceInfo;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;
import example.WarehouseLoaderExample;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.transaction.TransactionManager;
import org.junit.Before;
import org.junit.Test;

/** The order extractor and the promotion-usage migration tool, wired as the example wires them. */
public class MigrationAndOrderLogTest {
  WarehouseLoaderExample example;
  File log;
  Recorder lineItemProcessors = new Recorder();
  Recorder promotionProcessors = new Recorder();

  @Before
  public void setUp() throws Exception {
    File dir = Files.createTempDirectory("migration").toFile();
    example = new WarehouseLoaderExample(dir);
    example.createOrders();
    log = new File(dir, "orders.log");
    // Each array holds one Recorder, and the tests compare their runs lists.
    example.migration.setLineItemPipelineProcessors(new PipelineProcessor[] { lineItemProcessors });
    example.migration.setPromotionUsageProcessors(new PipelineProcessor[] { promotionProcessors });
  }

  /**
   * Always adds an order item to the order repository, but adds the order to the manager only when
   * asked. This gives an order the extractor can find but cannot load.
   */
  void hostOrder(String pId, boolean pManagerHasIt) throws Exception {
    Order order = new Order();
    order.setId(pId);
    order.setPriceInfo(new OrderPriceInfo());
    if (pManagerHasIt)
      example.orderManager.addOrder(order);
    example.orderRepository.addItem(example.orderRepository.createItem(pId, "order"));
  }

  @Test
  public void extractWritesEveryLoadableOrderAndRotates() throws Exception {
    hostOrder("o4", true);
    hostOrder("lost", false);
    hostOrder("o5", true);
    // Two extracts leave five lines, not ten, so each run starts a fresh log. lost is skipped, and
    // o4 and o5 follow the example's three orders.
    example.orderExtractor.extract();
    example.orderExtractor.extract();
    List<String> lines = Files.readAllLines(log.toPath());
    assertEquals(5, lines.size());
    // The fields are order id, user, total and currency code.
    assertEquals("o1\tuser1\t51.58\tEUR", lines.get(0));
    assertTrue(lines.get(4).startsWith("o5\t"));

    // An order added straight to the logger is written at the next extract, even after the query
    // changes to one that yields no extracted orders of its own.
    example.orderLogger.addDataItem(Map.of("order", example.orderManager.loadOrder("o2")));
    example.orderExtractor.setRqlString("noSuchProperty = 1");
    example.orderExtractor.extract();
    assertEquals(Arrays.asList("o2\tuser2\t50.0\tUSD"), Files.readAllLines(log.toPath()));
  }

  /** Records the line items and shipping groups it is run with; fails when told to. */
  static class Recorder implements PipelineProcessor {
    final List<String> runs = new ArrayList<String>();
    boolean fail;
    /**
     * Builds one entry per run: the order id, then each line item's natural id, quantity and
     * shipping group id. Line items and shipping groups are read by the same index. When fail is
     * set, it records an error in the result instead of throwing.
     */
    public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
      Map param = (Map) pParam;
      Object[] lineItems = (Object[]) param.get("lineItems");
      ShippingGroup[] groups = (ShippingGroup[]) param.get("shippingGroups");
      StringBuilder run = new StringBuilder(String.valueOf(param.get("orderId")));
      for (int i = 0; lineItems != null && i < lineItems.length; i++)
        run.append(" ").append(((Map) lineItems[i]).get("lineItemNaturalId")).append("x")
          .append(((Map) lineItems[i]).get("quantity")).append("@").append(groups[i].getId());
      runs.add(run.toString());
      if (fail)
        pResult.addError("Recorder", "failed");
      return 1;
    }
    public int[] getRetCodes() { return new int[] { 1 }; }
  }

  /**
   * Writes one warehouse lineItem record keyed by natural order id and line item id, with a
   * quantity and shipping region.
   */
  void record(String pOrderId, String pItemId, int pQuantity, String pRegion) throws Exception {
    MutableRepositoryItem record = example.warehouse.createItem("lineItem");
    record.setPropertyValue("naturalOrderId", pOrderId);
    record.setPropertyValue("lineItemNaturalId", pItemId);
    record.setPropertyValue("quantity", pQuantity);
    record.setPropertyValue("shippingRegion", pRegion);
    example.warehouse.addItem(record);
  }

  @Test
  public void loadPairsMatchedLineItemsAndFallsBackForAmbiguousOnes() throws Exception {
    // storeLineItems writes o1's records from a real load. o3 gets two identical ci9 records, and
    // ghost names an order the manager does not hold.
    example.storeLineItems(example.loadOrder("o1"));
    record("o3", "ci9", 1, "1");
    record("o3", "ci9", 1, "1");
    record("ghost", "ci1", 1, "1");
    List<String> calls = new ArrayList<String>();
    // The proxy records each TransactionManager method name and returns null, so the test can
    // check the begin, commit and rollback sequence.
    example.migration.setTransactionManager((TransactionManager) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { TransactionManager.class }, (proxy, method, args) -> {
        calls.add(method.getName());
        return null;
      }));

    // Three of the four ids count, each within its own begin and commit. o1 reaches the promotion
    // processors with matched lines. o3 goes through the line item processors and then reaches the
    // promotion processors without lines.
    assertEquals(3, example.migratePromotionUsage(Arrays.asList("ghost", "noRecords", "o1", "o3")));
    assertEquals(Arrays.asList("o1 ci3x2@sg1 ci3x1@sg2 ci4x1@sg1", "o3"), promotionProcessors.runs);
    assertEquals(Arrays.asList("o3"), lineItemProcessors.runs);
    assertEquals(Arrays.asList("begin", "commit", "begin", "commit", "begin", "commit"), calls);

    calls.clear();
    // When the promotion processors report errors, the first order is rolled back and nothing
    // counts. Only one more promotion run is recorded, so o3 is not processed.
    promotionProcessors.fail = true;
    assertEquals(0, example.migratePromotionUsage(Arrays.asList("o1", "o3")));
    assertEquals(Arrays.asList("begin", "rollback"), calls);
    assertEquals(3, promotionProcessors.runs.size());
  }

  @Test
  public void loadGivesEachLineItemItsShippingGroupOrFallsBack() throws Exception {
    // With only these records, o1 falls back to the line item processors. Each of o2's three line
    // items is paired with shipping group sg5, including the ci7 record whose region is 0.
    record("o1", "ci3", 2, "1");
    record("o1", "ci3", 1, "1");
    record("o1", "ci4", 1, "1");
    record("o2", "ci6", 1, "3");
    record("o2", "ci7", 1, "3");
    record("o2", "ci7", 1, "0");

    assertEquals(2, example.migratePromotionUsage(Arrays.asList("o1", "o2")));
    assertEquals(Arrays.asList("o1"), lineItemProcessors.runs);
    assertEquals(Arrays.asList("o1", "o2 ci6x1@sg5 ci7x1@sg5 ci7x1@sg5"), promotionProcessors.runs);
  }

  @Test
  public void startNamesTheUnsetProperties() {
    try {
      // A bare manager lists all thirteen unset properties in one message, in a fixed order.
      new PromotionUsageMigrationManager().doStartService();
      fail();
    } catch (ServiceException e) {
      assertEquals("Properties are not set: dimensionRepository, orderManager, addressToRegionTools, orderPropertyName, "
        + "lineItemPipelineProcessors, lineItemsPropertyName, shippingGroupsPropertyName, lineItemNaturalIdPropertyName, "
        + "lineItemCopyProperties, lineItemOrderProperties, selectOrdersSQLQuery, naturalOrderIdSQLColumnName, "
        + "promotionUsageProcessors", e.getMessage());
    }
  }
}
