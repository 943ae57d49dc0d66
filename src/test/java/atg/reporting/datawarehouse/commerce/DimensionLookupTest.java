/*
 * Loads the example's orders and checks the dimension values the loader attaches: billing region
 * items, sales channel codes, stimulus items, promotion group items and a site's default catalog
 * name. id reads the repository id of an attached item, so regions and groups are compared by id.
 * The last test also builds SiteDefaultCatalogNameConverter directly to check its start failure
 * and null result.
 */
package atg.reporting.datawarehouse.commerce;

import static org.junit.Assert.*;

import atg.commerce.catalog.CatalogTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.commerce.converter.SiteDefaultCatalogNameConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryItem;
import example.WarehouseLoaderExample;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;

/** Region, sales channel, stimulus, promotion group and catalog name lookups of the example's orders. */
public class DimensionLookupTest {
  WarehouseLoaderExample example;

  @Before
  public void setUp() throws Exception {
    example = new WarehouseLoaderExample(Files.createTempDirectory("lookup").toFile());
    example.createOrders();
  }

  /**
   * Casts to RepositoryItem, so a value that is not an item fails the test with a
   * ClassCastException.
   */
  static String id(Object pItem) {
    return ((RepositoryItem) pItem).getRepositoryId();
  }

  @Test
  public void ordersGetRegionChannelAndStimuli() throws Exception {
    Map<String, Object> o1 = example.loadOrder("o1");
    // o1 gets region id 1, channel code 1 and two stimuli, in the order listed.
    assertEquals("1", id(o1.get("billingRegion")));
    assertEquals(1, o1.get("salesChannel"));
    Object[] stimuli = (Object[]) o1.get("stimuli");
    assertEquals(2, stimuli.length);
    assertEquals("email-spring", ((RepositoryItem) stimuli[0]).getPropertyValue("stimulusId"));
    assertEquals("banner-home", ((RepositoryItem) stimuli[1]).getPropertyValue("stimulusId"));

    Map<String, Object> o2 = example.loadOrder("o2");
    // o2 gets region id 0.
    assertEquals("0", id(o2.get("billingRegion")));
    // a scheduled order takes the code of its sales channel
    assertEquals(1, o2.get("salesChannel"));
    // The stimuli key is written even when there are none, with a null value.
    assertTrue(o2.containsKey("stimuli"));
    assertNull(o2.get("stimuli"));
    assertEquals(0, example.loadOrder("o3").get("salesChannel"));

    // With no order in the map, billingRegion still sets region id 0.
    Map<String, Object> noOrder = new HashMap<String, Object>();
    example.billingRegion.runProcess(noOrder, null);
    assertEquals("0", id(noOrder.get("billingRegion")));
  }

  @Test
  public void lineItemsWithTheSamePromotionsShareAGroup() throws Exception {
    // o1's three line items get three different groups. The first item's group members are exactly
    // the three promotion ids below.
    Object[] o1 = (Object[]) example.loadOrder("o1").get("lineItems");
    Set<String> groups = new HashSet<String>();
    for (Object lineItem : o1)
      groups.add(id(((Map) lineItem).get("promotionGroup")));
    assertEquals(3, groups.size());
    assertEquals(new HashSet<String>(java.util.Arrays.asList("promoOrder10", "promoItem2", "promoShip2")),
      ((RepositoryItem) ((Map) o1[0]).get("promotionGroup")).getPropertyValue("members"));
    Object[] o2 = (Object[]) example.loadOrder("o2").get("lineItems");
    // o2's line item gets group id 0.
    assertEquals("0", id(((Map) o2[0]).get("promotionGroup")));
    Object o3Group = ((Map) ((Object[]) example.loadOrder("o3").get("lineItems"))[0]).get("promotionGroup");
    assertFalse(groups.contains(id(o3Group)));
    // Loading o3 again returns an equal group item rather than a new one, and that group is none
    // of o1's.
    Object again = ((Map) ((Object[]) example.loadOrder("o3").get("lineItems"))[0]).get("promotionGroup");
    assertEquals(o3Group, again);
  }

  @Test
  public void siteCatalogNameNeedsCustomCatalogs() throws Exception {
    Map<String, Object> context = new HashMap<String, Object>();
    context.put("siteConfiguration", example.orderRepository.getItem("storeSite", "siteConfiguration"));
    assertEquals("Spring Catalog", example.catalogNameConverter.convert(context));

    // A converter with a bare CatalogTools starts but returns null for the same site. A converter
    // without catalogTools refuses to start.
    SiteDefaultCatalogNameConverter plain = new SiteDefaultCatalogNameConverter();
    plain.setCatalogTools(new CatalogTools());
    plain.doStartService();
    assertNull(plain.convert(context));
    try {
      new SiteDefaultCatalogNameConverter().doStartService();
      fail();
    } catch (ServiceException e) {
      assertEquals("catalogTools property not set", e.getMessage());
    }
    // A defaultCatalog value that is not a repository item makes convert throw ProcessorException.
    Map<String, Object> site = new HashMap<String, Object>();
    site.put("defaultCatalog", "not an item");
    context.put("siteConfiguration", site);
    try {
      example.catalogNameConverter.convert(context);
      fail();
    } catch (ProcessorException expected) {
    }
  }
}
