/*
 * Checks CurrencyToolsImpl lookups and conversions and CurrencyConverterProcessor runs against the
 * example's configuration. setUp registers one EUR to USD rate of 1.1, with 0.9 for the reverse
 * direction, dated 20 days ago. Each test then picks dates relative to that day: on it, within the
 * threshold after it, beyond the threshold, or before any rate.
 */
package atg.reporting.datawarehouse.commerce;

import static org.junit.Assert.*;

import atg.nucleus.ServiceException;
import example.WarehouseLoaderExample;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** Currency tools and conversion, with the RQL strings of the example's configuration. */
public class CurrencyTest {
  static final long DAY = 24L * 60 * 60 * 1000;
  WarehouseLoaderExample example;
  CurrencyToolsImpl tools;
  /**
   * Twenty days back, so the processor test can move 30 more days earlier to a date that has no
   * rate.
   */
  Date day = new Date(System.currentTimeMillis() - 20 * DAY);

  @Before
  public void setUp() throws Exception {
    example = new WarehouseLoaderExample(Files.createTempDirectory("currency").toFile());
    tools = example.currencyTools;
    // The arguments are date, source, destination, forward rate and reverse rate, all stored under
    // this one day.
    tools.addConversionRate(day, "EUR", "USD", 1.1, 0.9);
  }

  @Test
  public void addedRateConvertsOnItsDayAndInBothDirections() throws Exception {
    // 100 EUR at 1.1 gives 110 USD.
    assertEquals(110, tools.convert(100, "EUR", "USD", day), 0.0001);
    // Asking for USD to EUR yields a converter that uses the stored reverse rate, so 100 becomes
    // 90. A same-currency conversion returns the amount unchanged.
    CurrencyConverter swapped = tools.getConverter("USD", "EUR", day);
    assertEquals(0.9, swapped.convertSourceToDestination(1), 0);
    assertEquals(90, swapped.convert(100), 0.0001);
    assertEquals(100, tools.convert(100, "USD", "USD", day), 0);
  }

  @Test
  public void lastRateServesWithinThresholdAndDefaultsBeyondIt() throws Exception {
    // Three days after the rate, it still applies. Ten days after, no converter is found and
    // convert throws.
    assertEquals(110, tools.convert(100, "EUR", "USD", new Date(day.getTime() + 3 * DAY)), 0.0001);
    Date beyond = new Date(day.getTime() + 10 * DAY);
    assertNull(tools.getConverter("EUR", "USD", beyond));
    try {
      tools.convert(100, "EUR", "USD", beyond);
      fail();
    } catch (CurrencyConversionException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to convert currency EUR to USD"));
    }
    // Default rates are keyed source-dash-destination with string values. The opposite direction
    // divides, so 100 USD / 1.25 = 80 EUR.
    Map defaults = new HashMap();
    defaults.put("EUR-USD", "1.25");
    tools.setDefaultConversionRates(defaults);
    assertEquals(125, tools.convert(100, "EUR", "USD", beyond), 0.0001);
    assertEquals(80, tools.convert(100, "USD", "EUR", beyond), 0.0001);
  }

  @Test
  public void unknownCurrencyIsNotRegisteredAndCannotTakeARate() throws Exception {
    assertTrue(tools.checkCurrency("EUR"));
    assertFalse(tools.checkCurrency("XXX"));
    try {
      // An unregistered source code is rejected before any rate is stored.
      tools.addConversionRate(day, "XXX", "USD", 2, 0.5);
      fail();
    } catch (CurrencyConversionException e) {
      assertEquals("Wrong source currency code: XXX", e.getMessage());
    }
  }

  @Test
  public void processorConvertsArraysAndCollectionsOfItems() throws Exception {
    CurrencyConverterProcessor processor = example.currencyConverter;
    // With one decimal place, 10.04 × 1.1 = 11.044 rounds to 11.0, and the integer 20 becomes
    // 22.0. Both are written under the name without the local prefix.
    processor.setRoundingDecimalPlaces(1);
    Map<String, Object> param = new HashMap<String, Object>();
    Map<String, Object> order = new HashMap<String, Object>();
    order.put("submittedDate", day);
    order.put("priceInfo", new HashMap<String, Object>(Map.of("currencyCode", "EUR")));
    param.put("order", order);
    Map<String, Object> item = new HashMap<String, Object>(Map.of("localUnitPrice", 10.04, "localLineItemGrossRevenue", 20,
      "localLineItemDiscountAmount", 0, "localLineItemNetRevenue", 20, "localOrderNetRevenue", 20));
    param.put("lineItems", new Object[] { item });
    processor.runProcess(param, null);
    assertEquals(11.0, item.get("unitPrice"));
    assertEquals(22.0, item.get("lineItemGrossRevenue"));

    // A List of line items is handled the same way as the array.
    List<Object> collection = new ArrayList<Object>(Arrays.asList(new HashMap<String, Object>(item)));
    param.put("lineItems", collection);
    processor.runProcess(param, null);
    assertEquals(22.0, ((Map) collection.get(0)).get("lineItemNetRevenue"));

    // Fifty days back lies before the only rate, so conversion fails and the exception escapes
    // runProcess.
    order.put("submittedDate", new Date(day.getTime() - 30 * DAY));
    try {
      processor.runProcess(param, null);
      fail();
    } catch (CurrencyConversionException expected) {
    }
  }

  @Test
  public void processorStartFailsForUnregisteredStandardCurrency() {
    // Start-up checks that the standard currency is registered and wraps the failure as the cause
    // of a ServiceException.
    example.currencyConverter.setStandardCurrencyCode("XXX");
    try {
      example.currencyConverter.doStartService();
      fail();
    } catch (ServiceException e) {
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("Currency XXX"));
    }
  }
}
