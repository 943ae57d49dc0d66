/*
 * Drives the daily purchase and price fact processors, the purchase affinity processor and the
 * affinity extractor of a WarehouseLoaderExample built over a fresh temporary directory. setUp
 * creates the example's orders and loads today's day item, whose id becomes the last part of most
 * fact keys checked here. purchase builds the parameter map that each processor's runProcess
 * reads. item fetches warehouse items by those composite ids and returns null when a key was never
 * written.
 */
package atg.commerce.affinity.process;

import static org.junit.Assert.*;

import atg.repository.RepositoryItem;
import example.WarehouseLoaderExample;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** Daily facts, purchase affinity and the affinity extractor, wired as the example wires them. */
public class AffinityTest {
  /**
   * Milliseconds in one day, 86,400,000; dividing a timestamp by it with floorDiv counts whole
   * days since the epoch.
   */
  static final long DAY = 24L * 60 * 60 * 1000;
  WarehouseLoaderExample example;
  String today;

  @Before
  public void setUp() throws Exception {
    example = new WarehouseLoaderExample(Files.createTempDirectory("affinity").toFile());
    example.createOrders();
    // loadDay returns the id of the day item for the current date. The fact ids below end with it,
    // so they match only when the processor dates the purchase on that same day.
    today = example.timeLoader.loadDay(new java.util.Date());
  }

  /**
   * Each call returns new maps, so every run gets its own line item. orderId is fixed, so all
   * purchases of one test share one order. pDuplicate fills productAlreadyExistsInOrder, which
   * decides whether occurrences grow.
   */
  Map<String, Object> purchase(int pCustomer, String pProduct, int pQuantity, double pGross, boolean pDuplicate) {
    Map<String, Object> lineItem = new HashMap<String, Object>();
    lineItem.put("product", pProduct);
    lineItem.put("quantity", pQuantity);
    lineItem.put("lineItemGrossRevenue", pGross);
    Map<String, Object> order = new HashMap<String, Object>();
    order.put("submittedDate", new Timestamp(System.currentTimeMillis()));
    Map<String, Object> param = new HashMap<String, Object>();
    param.put("user", pCustomer);
    param.put("orderId", "anonymousOrder");
    param.put("submittedDay", today);
    param.put("segmentCluster", "1");
    param.put("lineItem", lineItem);
    param.put("order", order);
    param.put("productAlreadyExistsInOrder", pDuplicate);
    return param;
  }

  /**
   * Swaps the argument order of getItem, which takes the id first and the descriptor second.
   */
  RepositoryItem item(String pDescriptor, String pId) {
    return example.warehouse.getItem(pId, pDescriptor);
  }

  @Test
  public void dailyFactsAddUpForTheSameKey() throws Exception {
    AffinityDailyFactPipelineProcessor facts = example.purchaseFacts;
    facts.runProcess(purchase(1, "prod2", 2, 20, false), null);
    // Same customer, product and day, so quantities add: 2 + 3 = 5. The duplicate flag keeps
    // occurrences at 1.
    facts.runProcess(purchase(1, "prod2", 3, 30, true), null);
    RepositoryItem fact = item("profileProductPurchaseFact", "1:prod2:" + today);
    assertEquals(5, fact.getPropertyValue("quantity"));
    assertEquals(1, fact.getPropertyValue("occurrences"));
    // Once duplicates count, the third run, also flagged as a duplicate, raises occurrences to 2
    // and quantity to 6.
    facts.setIncrementIfDuplicateProduct(true);
    facts.runProcess(purchase(1, "prod2", 1, 10, true), null);
    assertEquals(2, fact.getPropertyValue("occurrences"));
    assertTrue(fact.getPropertyValue("lastPurchase") instanceof Timestamp);

    // Customer 0 writes no fact under its key.
    facts.runProcess(purchase(0, "prod2", 1, 10, false), null);
    assertNull(item("profileProductPurchaseFact", "0:prod2:" + today));
    // A disabled processor leaves the fact untouched, so quantity stays at 2 + 3 + 1 = 6.
    facts.setEnabled(false);
    facts.runProcess(purchase(1, "prod2", 1, 10, false), null);
    assertEquals(6, fact.getPropertyValue("quantity"));
  }

  @Test
  public void priceFactsKeepPerUnitExtremesAverageAndDeviation() throws Exception {
    AffinityDailyFactPipelineProcessor facts = example.priceFacts;
    // Prices are per unit, gross divided by quantity. 10 and 20 give an average of 15 and a
    // deviation of 5, the square root of ((10-15)^2 + (20-15)^2) / 2.
    facts.runProcess(purchase(2, "prod1", 1, 10.0, false), null);
    facts.runProcess(purchase(2, "prod1", 1, 20.0, false), null);
    RepositoryItem fact = item("profilePricePurchaseFact", "2:" + today);
    assertEquals(15.0, (Double) fact.getPropertyValue("avgPrice"), 1e-9);
    assertEquals(5.0, (Double) fact.getPropertyValue("standardDeviation"), 1e-9);
    assertEquals(2, fact.getPropertyValue("occurrences"));
    // Four units for 100 make a unit price of 25, the new maximum. The average weighs by units,
    // (10 + 20 + 100) / (1 + 1 + 4) = 130/6 ≈ 21.67, and occurrences count units, reaching 6.
    facts.runProcess(purchase(2, "prod1", 4, 100.0, false), null);
    assertEquals(10.0, fact.getPropertyValue("minPrice"));
    assertEquals(25.0, fact.getPropertyValue("maxPrice"));
    assertEquals(130.0 / 6, (Double) fact.getPropertyValue("avgPrice"), 1e-9);
    assertEquals(6, fact.getPropertyValue("occurrences"));
  }

  @Test
  public void laterPurchasePairsWithEarlierOnesInAllowedSegments() throws Exception {
    // Loading o1 and then o3 pairs o3's products with o1's earlier ones. A pair id is the later
    // product, the earlier product, o3's day and the segment cluster.
    example.loadOrder("o1");
    String o3Day = (String) example.loadOrder("o3").get("submittedDay");
    RepositoryItem pair = item("productAffinityFact", "prod3:prod1:" + o3Day + ":1");
    RepositoryItem global = item("productAffinityGlobalFact", "prod3:prod1:" + o3Day);
    assertNotNull(item("productAffinityFact", "prod3:prod2:" + o3Day + ":1"));
    assertNull("segment 2 is in no allowed list", item("productAffinityFact", "prod3:prod1:" + o3Day + ":2"));
    // o3's day item supplies the timestamp from which the expected inflation is computed: 1 plus
    // whole days since the epoch, divided by 365.
    java.util.Date endTime = (java.util.Date) item("day", o3Day).getPropertyValue("DAY_TIMESTAMP");
    // days since the zero day (the epoch), counted in UTC as the processor's standard time zone
    double inflation = 1 + (double) Math.floorDiv(endTime.getTime(), DAY) / 365;
    // Segment and global facts agree after one pairing. A spread of 1 gives an affinity of 1 -
    // 1/365 ≈ 0.99726, and the inflated affinity is that value times the inflation.
    for (RepositoryItem affinity : new RepositoryItem[] { pair, global }) {
      assertEquals(1, affinity.getPropertyValue("purchasePurchaseOccurrences"));
      assertEquals(1, affinity.getPropertyValue("purchasePurchaseTotalSpread"));
      assertEquals(1 - 1.0 / 365, (Double) affinity.getPropertyValue("purchasePurchaseAffinity"), 1e-9);
      assertEquals(inflation, (Double) affinity.getPropertyValue("purchasePurchaseInflation"), 1e-9);
      assertEquals(inflation * (1 - 1.0 / 365), (Double) affinity.getPropertyValue("purchasePurchaseInflatedAffinity"), 1e-9);
    }
    // Loading o3 a second time adds to the global fact, doubling both occurrences and affinity.
    example.loadOrder("o3");
    assertEquals(2, global.getPropertyValue("purchasePurchaseOccurrences"));
    assertEquals(2 * (1 - 1.0 / 365), (Double) global.getPropertyValue("purchasePurchaseAffinity"), 1e-9);
  }

  @Test
  public void unspecifiedCustomerPairsTheLinesOfOneOrder() throws Exception {
    PurchaseAffinityProcessor affinity = example.purchaseAffinity;
    // Customer 0 still pairs lines within one order. The duplicate prod1 adds no second pairing,
    // so prod2 pairs with prod1 once with an affinity of exactly 1.0. The segment fact lands under
    // cluster 1, taken from purchase.
    affinity.runProcess(purchase(0, "prod1", 1, 10, false), null);
    affinity.runProcess(purchase(0, "prod1", 1, 10, true), null);
    affinity.runProcess(purchase(0, "prod2", 1, 10, false), null);
    RepositoryItem global = item("productAffinityGlobalFact", "prod2:prod1:" + today);
    assertEquals(1, global.getPropertyValue("purchasePurchaseOccurrences"));
    assertEquals(1.0, global.getPropertyValue("purchasePurchaseAffinity"));
    assertNotNull(item("productAffinityFact", "prod2:prod1:" + today + ":1"));
  }

  @Test
  public void extractorSummarisesTheWindowOnce() throws Exception {
    example.loadOrder("o1");
    example.loadOrder("o3");
    // Running the extractor twice over the same days must not count them twice, so user1's prod1
    // quantity stays 3.
    example.affinityExtractor.extract(example.warehouse, example.extractRepository);
    example.affinityExtractor.extract(example.warehouse, example.extractRepository);
    RepositoryItem prod1 = example.extractRepository.getItem("user1:prod1", "productPurchaseAffinity");
    RepositoryItem prod3 = example.extractRepository.getItem("user1:prod3", "productPurchaseAffinity");
    assertEquals(3, prod1.getPropertyValue("quantity"));
    assertEquals(1, prod3.getPropertyValue("occurrences"));
    RepositoryItem global = example.extractRepository.getItem("prod3:prod1", "globalAggregateProductAffinity");
    assertEquals(1, global.getPropertyValue("purchasePurchaseOccurrences"));
    assertEquals(1.0, global.getPropertyValue("purchasePurchaseAverageSpread"));
    // The extractStatus item for productPurchaseAffinity records which day items were extracted,
    // and o1's submitted day must be among them.
    RepositoryItem status = example.warehouse.getView("extractStatus").executeQuery(pItem ->
      "productPurchaseAffinity".equals(pItem.getPropertyValue("itemType")))[0];
    assertTrue(((java.util.Set) status.getPropertyValue("days")).contains(item("day", example.timeLoader.loadDay(
      example.orderManager.loadOrder("o1").getSubmittedDate()))));

    // o1 was submitted two days ago: a window of one day expires it
    example.affinityExtractor.setExtractionWindow(1);
    // With a one-day window, o1's contribution is removed, zeroing prod1's quantity and
    // occurrences. prod3 from o3 keeps its one occurrence.
    example.affinityExtractor.extract(example.warehouse, example.extractRepository);
    assertEquals(0, prod1.getPropertyValue("quantity"));
    assertEquals(0, prod1.getPropertyValue("occurrences"));
    assertEquals(1, prod3.getPropertyValue("occurrences"));
  }
}
