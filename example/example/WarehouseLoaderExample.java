/*
 * Builds in-memory host repositories, an order manager, pricing tools and a pipeline manager, then
 * wires the warehouse loader's processors to them. The wiring uses the parameter-map key names
 * that ProcessorConfiguration supplies, so each processor reads the keys an earlier one writes.
 * The constructor configures everything before starting the components, and createOrders must run
 * before any job. main then runs the jobs in turn: it writes the order log, runs the "order" chain
 * per order and stores lineItem records, copies affinity facts to the extract repository, migrates
 * promotion usage through an H2 table and converts a site's default catalog name. The warehouse
 * repository and the three named pipeline chains are the state all the jobs share.
 */
package example;

import atg.adapter.gsa.GSARepository;
import atg.beans.DynamicBeans;
import atg.commerce.affinity.AffinityCalculator;
import atg.commerce.affinity.process.AffinityDailyFactPipelineProcessor;
import atg.commerce.affinity.process.PurchaseAffinityProcessor;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.PaymentGroup;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.pricing.DetailedItemPriceInfo;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingTools;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.core.util.Address;
import atg.core.util.Range;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.affinity.AffinityExtractor;
import atg.reporting.datawarehouse.commerce.AmountAllocatorProcessor;
import atg.reporting.datawarehouse.commerce.BillingRegionLookupProcessor;
import atg.reporting.datawarehouse.commerce.ComputeLineItemTotalProcessor;
import atg.reporting.datawarehouse.commerce.CreateOrderLineItemsProcessor;
import atg.reporting.datawarehouse.commerce.CreatePromotionsProcessor;
import atg.reporting.datawarehouse.commerce.CurrencyConverterProcessor;
import atg.reporting.datawarehouse.commerce.CurrencyToolsImpl;
import atg.reporting.datawarehouse.commerce.FetchOrderProcessor;
import atg.reporting.datawarehouse.commerce.LineItemAllocatorImpl;
import atg.reporting.datawarehouse.commerce.LineItemDiscountAmountCalculatorProcessor;
import atg.reporting.datawarehouse.commerce.LineItemMarkdownDiscountCalculatorProcessor;
import atg.reporting.datawarehouse.commerce.LineItemPipelineProcessor;
import atg.reporting.datawarehouse.commerce.LineItemPriceOverrideProcessor;
import atg.reporting.datawarehouse.commerce.LineItemsGrossRevenueCalculatorProcessor;
import atg.reporting.datawarehouse.commerce.ManualAdjustmentsProcessor;
import atg.reporting.datawarehouse.commerce.OrderDiscountAllocatorProcessor;
import atg.reporting.datawarehouse.commerce.OrderNetRevenueCalculatorProcessor;
import atg.reporting.datawarehouse.commerce.OrderRepositoryExtractor;
import atg.reporting.datawarehouse.commerce.OrderStimulusListingProcessor;
import atg.reporting.datawarehouse.commerce.ProcessorConfiguration;
import atg.reporting.datawarehouse.commerce.PromotionGroupLookupProcessor;
import atg.reporting.datawarehouse.commerce.PromotionPipelineProcessor;
import atg.reporting.datawarehouse.commerce.converter.SiteDefaultCatalogNameConverter;
import atg.reporting.datawarehouse.commerce.tools.PromotionUsageMigrationManager;
import atg.reporting.datawarehouse.loader.GroupLoader;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.reporting.datawarehouse.process.LookupProcessor;
import atg.reporting.datawarehouse.process.OriginSalesChannelLookupProcessor;
import atg.reporting.datawarehouse.process.converter.AddressToRegionTools;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.nucleus.RepositoryGroupList;
import atg.repository.nucleus.RepositoryGroupListManager;
import atg.repository.rql.RqlStatement;
import atg.service.datacollection.RotationAwareFormattingFileLogger;
import atg.service.pipeline.PipelineProcessor;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.h2.jdbcx.JdbcDataSource;

/**
 * The start: does what the host's container would. It builds the host's stand-ins and demo data,
 * configures the loader's components with the names ProcessorConfiguration holds, starts them, and
 * runs every job once, printing its results.
 */
public class WarehouseLoaderExample {
  /**
   * Milliseconds per day, 86,400,000; the 24L literal makes the product a long, so pDaysAgo * DAY
   * in order() cannot overflow int.
   */
  static final long DAY = 24L * 60 * 60 * 1000;

  // the host
  public final GSARepository orderRepository = new GSARepository();
  /**
   * No definition file is set on this repository; it is only handed to purchaseAffinity.
   */
  public final GSARepository profileRepository = new GSARepository();
  public final OrderManager orderManager = new OrderManager();
  public final PricingTools pricingTools = new PricingTools();
  /**
   * Holds the named chains "order", "promotionUsage" and config's line item chain name; loadOrder
   * runs "order" through it.
   */
  public final atg.service.pipeline.PipelineManager pipelineManager = new atg.service.pipeline.PipelineManager();

  // the warehouse
  public final GSARepository warehouse = new GSARepository();
  /**
   * Uses the warehouse's definition file; main passes it to affinityExtractor as the target that
   * warehouse facts are copied into.
   */
  public final GSARepository extractRepository = new GSARepository();
  public final ProcessorConfiguration config = new ProcessorConfiguration();
  public final TimeRepositoryLoader timeLoader = new TimeRepositoryLoader();
  public final CurrencyToolsImpl currencyTools = new CurrencyToolsImpl();
  public final AddressToRegionTools addressToRegionTools = new AddressToRegionTools();
  /**
   * One allocator instance is shared by every processor set up through configureAllocator and by
   * createPromotions as its net revenue allocator.
   */
  public final LineItemAllocatorImpl allocator = new LineItemAllocatorImpl();
  /**
   * Maps a profile id to the id of its warehouse customer item; loadOrder falls back to 0, the
   * anonymous customer, for profiles not listed here.
   */
  public final Map<String, Integer> customerIds = new HashMap<String, Integer>();
  /**
   * Directory the order logger writes orders.log into and extractOrders reads it back from.
   */
  public final File workDir;

  // the components, in the order of the order chain
  public final List<PipelineProcessor> orderChain = new ArrayList<PipelineProcessor>();
  public final FetchOrderProcessor fetchOrder = new FetchOrderProcessor();
  public final CreateOrderLineItemsProcessor createLineItems = new CreateOrderLineItemsProcessor();
  public final LineItemsGrossRevenueCalculatorProcessor grossRevenue = new LineItemsGrossRevenueCalculatorProcessor();
  public final LineItemMarkdownDiscountCalculatorProcessor markdown = new LineItemMarkdownDiscountCalculatorProcessor();
  public final LineItemDiscountAmountCalculatorProcessor discount = new LineItemDiscountAmountCalculatorProcessor();
  public final LineItemPriceOverrideProcessor priceOverride = new LineItemPriceOverrideProcessor();
  public final ManualAdjustmentsProcessor manualAdjustments = new ManualAdjustmentsProcessor();
  public final AmountAllocatorProcessor shippingAllocator = new AmountAllocatorProcessor();
  public final AmountAllocatorProcessor taxAllocator = new AmountAllocatorProcessor();
  public final OrderDiscountAllocatorProcessor orderDiscountAllocator = new OrderDiscountAllocatorProcessor();
  public final AmountAllocatorProcessor manualDebitAllocator = new AmountAllocatorProcessor();
  public final AmountAllocatorProcessor manualCreditAllocator = new AmountAllocatorProcessor();
  public final ComputeLineItemTotalProcessor lineItemTotal = new ComputeLineItemTotalProcessor();
  public final OrderNetRevenueCalculatorProcessor orderNetRevenue = new OrderNetRevenueCalculatorProcessor();
  public final CurrencyConverterProcessor currencyConverter = new CurrencyConverterProcessor();
  public final BillingRegionLookupProcessor billingRegion = new BillingRegionLookupProcessor();
  public final OriginSalesChannelLookupProcessor salesChannel = new OriginSalesChannelLookupProcessor();
  public final LookupProcessor stimulusLookup = new LookupProcessor();
  public final OrderStimulusListingProcessor stimulusListing = new OrderStimulusListingProcessor();
  public final GroupLoader promotionGroupLoader = new GroupLoader();
  public final PromotionGroupLookupProcessor promotionGroup = new PromotionGroupLookupProcessor();
  public final CreatePromotionsProcessor createPromotions = new CreatePromotionsProcessor();
  public final PromotionPipelineProcessor promotionPipeline = new PromotionPipelineProcessor();
  /**
   * Runs inside the "promotionUsage" chain once per promotion, while purchaseFacts, priceFacts and
   * purchaseAffinity form the line item chain.
   */
  public final AffinityDailyFactPipelineProcessor promotionUsageFacts = new AffinityDailyFactPipelineProcessor();
  public final LineItemPipelineProcessor lineItemPipeline = new LineItemPipelineProcessor();
  public final AffinityDailyFactPipelineProcessor purchaseFacts = new AffinityDailyFactPipelineProcessor();
  public final AffinityDailyFactPipelineProcessor priceFacts = new AffinityDailyFactPipelineProcessor();
  public final GroupLoader segmentGroupLoader = new GroupLoader();
  public final PurchaseAffinityProcessor purchaseAffinity = new PurchaseAffinityProcessor();

  // the other jobs
  public final RotationAwareFormattingFileLogger orderLogger = new RotationAwareFormattingFileLogger();
  public final OrderRepositoryExtractor orderExtractor = new OrderRepositoryExtractor();
  public final AffinityExtractor affinityExtractor = new AffinityExtractor();
  public final PromotionUsageMigrationManager migration = new PromotionUsageMigrationManager();
  /**
   * In-memory H2 database shared by the warehouse repository and the promotion usage migration's
   * SQL.
   */
  public final JdbcDataSource dataSource = new JdbcDataSource();
  public final SiteDefaultCatalogNameConverter catalogNameConverter = new SiteDefaultCatalogNameConverter();

  /**
   * Configuration order matters where one step reads another's result: the loop at the end calls
   * components(), which copies orderChain, so it must follow configureOrderChain or the chain's
   * processors would not be started.
   */
  public WarehouseLoaderExample(File pWorkDir) throws Exception {
    workDir = pWorkDir;
    orderRepository.setRepositoryName("OrderRepository");
    orderRepository.setDefinitionFile("example/order-repository.properties");
    profileRepository.setRepositoryName("ProfileAdapterRepository");
    warehouse.setRepositoryName("DataWarehouse");
    warehouse.setDefinitionFile("/atg/reporting/datawarehouse/warehouse.properties");
    extractRepository.setRepositoryName("DataWarehouseExtract");
    extractRepository.setDefinitionFile("/atg/reporting/datawarehouse/warehouse.properties");
    config.setOrderManager(orderManager);
    config.setPipelineManager(pipelineManager);
    config.setDataWarehouseRepository(warehouse);
    config.setTimeRepositoryLoader(timeLoader);
    config.setPricingTools(pricingTools);
    timeLoader.setTimeRepository(warehouse);
    // Dimension rows are added first so the lookups configured afterwards have rows to find.
    createDimensions();
    configureCurrency();
    configureOrderChain();
    configureAffinity();
    configureOtherJobs();
    // Every component is cast to GenericService, so adding one that is not a GenericService would
    // fail here with ClassCastException.
    for (Object component : components())
      ((GenericService) component).doStartService();
  }

  /** The started components, as the host starts them. */
  List<Object> components() {
    // Chain processors come first, in chain order, followed by the helpers and job components that
    // sit outside the chain.
    List<Object> components = new ArrayList<Object>(orderChain);
    components.addAll(Arrays.asList(timeLoader, currencyTools, stimulusLookup, promotionGroupLoader,
      promotionUsageFacts, purchaseFacts, priceFacts, segmentGroupLoader, purchaseAffinity, orderExtractor,
      affinityExtractor, migration, catalogNameConverter));
    return components;
  }

  // ------------------------------------------------------------------ setup

  MutableRepositoryItem add(GSARepository pRepository, String pDescriptor, String pId, Object... pValues) throws Exception {
    // pValues alternates property name and value, so add(warehouse, "currency", "USD",
    // "alphabeticCode", "USD", "name", "US dollar") sets two properties. An odd count throws
    // ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException. The item is
    // returned so callers can link it into other items.
    MutableRepositoryItem item = pRepository.createItem(pId, pDescriptor);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  /**
   * Creates the rows the chain's lookups match against: currencies for currencyTools, regions by
   * state and country, stimuli, empty groups, customers, products and a segment cluster.
   */
  void createDimensions() throws Exception {
    add(warehouse, "currency", "USD", "alphabeticCode", "USD", "name", "US dollar");
    add(warehouse, "currency", "EUR", "alphabeticCode", "EUR", "name", "Euro");
    // Region "0" is the fallback storeLineItems writes when no region matches a shipping address.
    add(warehouse, "region", "0", "name", "unspecified");
    add(warehouse, "region", "1", "state", "CA", "country", "US", "name", "California");
    add(warehouse, "region", "2", "state", "NY", "country", "US", "name", "New York");
    add(warehouse, "region", "3", "state", "BY", "country", "DE", "name", "Bavaria");
    // Each row's stimulusId and stimulusType equal the data and value of marker m1 or m2 on order
    // o1, and these are the two search properties stimulusLookup is given.
    add(warehouse, "stimulus", "1", "stimulusId", "email-spring", "stimulusType", "email");
    add(warehouse, "stimulus", "2", "stimulusId", "banner-home", "stimulusType", "banner");
    add(warehouse, "promotionGroup", "0", "members", new HashSet());
    add(warehouse, "segmentGroup", "0", "members", new HashSet());
    // Customer "0" matches the unspecified customer id 0 that configureFacts and purchaseAffinity
    // use and that loadOrder falls back to.
    add(warehouse, "customer", "0", "profileId", "anonymous");
    add(warehouse, "customer", "1", "profileId", "user1");
    add(warehouse, "customer", "2", "profileId", "user2");
    // These entries must agree with the customer items above, because loadOrder turns profile ids
    // into warehouse customer ids through this map.
    customerIds.put("user1", 1);
    customerIds.put("user2", 2);
    for (String product : new String[] { "prod1", "prod2", "prod3" })
      add(warehouse, "product", product, "productId", product, "name", "Product " + product);
    // Both segments go into segmentCluster "1", the cluster id loadOrder puts into every parameter
    // map; segmentId is stored as a short.
    RepositoryItem shoppers = add(warehouse, "segment", "1", "segmentId", (short) 1, "naturalId", "ProfileAdapterRepository:shoppers");
    RepositoryItem browsers = add(warehouse, "segment", "2", "segmentId", (short) 2, "naturalId", "ProfileAdapterRepository:browsers");
    add(warehouse, "segmentCluster", "1", "segments", new HashSet(Arrays.asList(shoppers, browsers)));
    // The siteConfiguration's defaultCatalog holds the catalog's repository id "cat1"; main hands
    // this siteConfiguration item to catalogNameConverter.
    RepositoryItem catalog = add(orderRepository, "catalog", "cat1", "displayName", "Spring Catalog");
    add(orderRepository, "siteConfiguration", "storeSite", "name", "Store", "defaultCatalog", catalog.getRepositoryId());
  }

  /**
   * Points currencyTools at the warehouse currency and currencyConversion descriptors and gives it
   * the RQL it runs, with ?0 and ?1 as the two currency codes and ?2 as the day or timestamp.
   */
  void configureCurrency() throws Exception {
    currencyTools.setTimeRepositoryLoader(timeLoader);
    currencyTools.setDayTimestampPropertyName("DAY_TIMESTAMP");
    currencyTools.setCurrencyRepository(warehouse);
    currencyTools.setCurrencyItemDescriptorName("currency");
    currencyTools.setCurrencyAlphabeticCodePropertyName("alphabeticCode");
    currencyTools.setCurrencyRqlString("alphabeticCode = ?0");
    currencyTools.setCurrencyConversionItemDescriptorName("currencyConversion");
    currencyTools.setDayPropertyName("day");
    currencyTools.setTimestampPropertyName("timestamp");
    currencyTools.setSrcCurrencyPropertyName("srcCurrency");
    currencyTools.setDstCurrencyPropertyName("dstCurrency");
    currencyTools.setSrcDstConversionRatePropertyName("srcDstConversionRate");
    currencyTools.setDstSrcConversionRatePropertyName("dstSrcConversionRate");
    // Matches a conversion row stored in either direction: with ?0 EUR and ?1 USD, a row from EUR
    // to USD satisfies the first branch and one from USD to EUR the second, so the single row
    // createOrders adds serves both.
    String pair = "((srcCurrency.alphabeticCode = ?0 AND dstCurrency.alphabeticCode = ?1)"
      + " OR (srcCurrency.alphabeticCode = ?1 AND dstCurrency.alphabeticCode = ?0))";
    currencyTools.setCurrencyConversionRqlString(pair + " AND day.id = ?2");
    // Finds conversions at or before a timestamp, newest first, for days that have no row of their
    // own.
    currencyTools.setLastCurrencyConversionRqlString(pair + " AND timestamp <= ?2 ORDER BY timestamp SORT DESC");
    currencyTools.setLastCurrencyConversionThreshold(7);
  }

  /**
   * LinkedHashMap keeps the pairs in the order written; a repeated key keeps its first position
   * but takes the last value, and an odd count throws ArrayIndexOutOfBoundsException.
   */
  Map<String, String> map(String... pPairs) {
    Map<String, String> map = new LinkedHashMap<String, String>();
    for (int i = 0; i < pPairs.length; i += 2)
      map.put(pPairs[i], pPairs[i + 1]);
    return map;
  }

  /**
   * Key names are read from config once into locals, so the processor that writes a key and every
   * processor that reads it use the same string.
   */
  void configureOrderChain() throws Exception {
    String order = config.getOrderPropertyName();
    String lineItems = config.getLineItemsPropertyName();
    String shippingGroups = config.getShippingGroupsPropertyName();
    String naturalId = config.getLineItemNaturalIdPropertyName();
    String quantity = config.getQuantityPropertyName();
    fetchOrder.setOrderManager(config.getOrderManager());
    fetchOrder.setOrderIdPropertyName(config.getOrderIdPropertyName());
    fetchOrder.setOrderPropertyName(order);
    createLineItems.setSourceObjectPropertyName(order);
    createLineItems.setSourceLineItemsPropertyName(config.getCommerceItemsPropertyName());
    createLineItems.setLineItemsPropertyName(lineItems);
    createLineItems.setShippingGroupsPropertyName(shippingGroups);
    createLineItems.setLineItemQuantityPropertyName(quantity);
    // Each key is a line item property and each value a path on the commerce item. The local unit
    // price is therefore the list price, which grossRevenue then reads together with the quantity.
    createLineItems.setLineItemCopyFields(map(naturalId, "id", config.getProductPropertyName(), "auxiliaryData.productId",
      config.getLocalUnitPricePropertyName(), "priceInfo.listPrice"));
    grossRevenue.setLineItemsPropertyName(lineItems);
    grossRevenue.setPricingTools(pricingTools);
    grossRevenue.setUnitPricePropertyName(config.getLocalUnitPricePropertyName());
    grossRevenue.setQuantityPropertyName(quantity);
    grossRevenue.setLineItemGrossRevenuePropertyName(config.getLocalLineItemGrossRevenuePropertyName());
    markdown.setOrderPropertyName(order);
    markdown.setLineItemsPropertyName(lineItems);
    markdown.setLineItemNaturalIdPropertyName(naturalId);
    markdown.setLineItemQuantityPropertyName(quantity);
    markdown.setPricingTools(pricingTools);
    // These two output names are literals rather than config names, and neither appears in
    // lineItemTotal's credit or debit lists.
    markdown.setDiscountAmountPropertyName("localLineItemMarkdownAmount");
    markdown.setDiscountedSignPropertyName("markedDown");
    discount.setOrderPropertyName(order);
    discount.setLineItemsPropertyName(lineItems);
    discount.setShippingGroupsPropertyName(shippingGroups);
    discount.setPricingTools(pricingTools);
    discount.setLineItemNaturalIdPropertyName(naturalId);
    discount.setDiscountAmountPropertyName(config.getLocalLineItemDiscountAmountPropertyName());
    discount.setLineItemGrossRevenuePropertyName(config.getLocalLineItemGrossRevenuePropertyName());
    priceOverride.setLineItemsPropertyName(lineItems);
    priceOverride.setPriceOverridePropertyName(config.getLocalLineItemPriceOverrideAmountPropertyName());
    manualAdjustments.setPricingTools(pricingTools);
    manualAdjustments.setManualAdjustmentsPropertyName(config.getManualAdjustmentsPropertyName());
    manualAdjustments.setManualAdjustmentsDebitPropertyName(config.getManualAdjustmentsDebitPropertyName());
    manualAdjustments.setManualAdjustmentsCreditPropertyName(config.getManualAdjustmentsCreditPropertyName());
    // Shipping comes from the order's priceInfo.shipping and tax from config's tax path. The order
    // discount allocator is given no amount name. The two manual allocators have no source key and
    // read the debit and credit totals that manualAdjustments writes.
    configureAllocator(shippingAllocator, order, "priceInfo.shipping", config.getLocalOrderShippingAllocationPropertyName());
    configureAllocator(taxAllocator, order, config.getPriceInfoTaxPropertyName(), config.getLocalOrderTaxAllocationPropertyName());
    configureAllocator(orderDiscountAllocator, order, null, config.getLocalOrderDiscountAmountAllocationPropertyName());
    configureAllocator(manualDebitAllocator, null, config.getManualAdjustmentsDebitPropertyName(),
      config.getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName());
    configureAllocator(manualCreditAllocator, null, config.getManualAdjustmentsCreditPropertyName(),
      config.getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName());
    lineItemTotal.setLineItemsPropertyName(lineItems);
    lineItemTotal.setPricingTools(pricingTools);
    lineItemTotal.setDestinationPropertyName(config.getLocalLineItemNetRevenuePropertyName());
    // Gross revenue, shipping, tax, the manual debit allocation and the price override are the
    // credit names; the result goes to the line item net revenue key.
    lineItemTotal.setCreditPropertiesNames(new String[] { config.getLocalLineItemGrossRevenuePropertyName(),
      config.getLocalOrderShippingAllocationPropertyName(), config.getLocalOrderTaxAllocationPropertyName(),
      config.getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName(),
      config.getLocalLineItemPriceOverrideAmountPropertyName() });
    // The item discount, the order discount allocation and the manual credit allocation are the
    // debit names, so moving a name between the two lists changes every line item's net revenue.
    lineItemTotal.setDebitPropertiesNames(new String[] { config.getLocalLineItemDiscountAmountPropertyName(),
      config.getLocalOrderDiscountAmountAllocationPropertyName(),
      config.getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() });
    orderNetRevenue.setOrderPropertyName(order);
    orderNetRevenue.setLineItemsPropertyName(lineItems);
    orderNetRevenue.setPricingTools(pricingTools);
    orderNetRevenue.setOrderNetRevenuePropertyName(config.getLocalOrderNetRevenuePropertyName());
    currencyConverter.setCurrencyTools(currencyTools);
    currencyConverter.setStandardCurrencyCode(config.getStandardCurrencyCode());
    currencyConverter.setResultCollectionPropertyName(lineItems);
    // Maps each local amount to a standard-currency name. Later steps read those names:
    // storeLineItems copies lineItemGrossRevenue and lineItemNetRevenue, and priceFacts reads
    // lineItem.lineItemGrossRevenue. This step therefore has to run before lineItemPipeline.
    currencyConverter.setPropertiesToConvert(map(config.getLocalUnitPricePropertyName(), "unitPrice",
      config.getLocalLineItemGrossRevenuePropertyName(), "lineItemGrossRevenue",
      config.getLocalLineItemDiscountAmountPropertyName(), "lineItemDiscountAmount",
      config.getLocalLineItemNetRevenuePropertyName(), "lineItemNetRevenue",
      config.getLocalOrderNetRevenuePropertyName(), "orderNetRevenue"));
    // A dotted path into the order object: EUR for o1 and USD for o2 and o3.
    currencyConverter.setCurrencyCodePropertyName(order + ".priceInfo.currencyCode");
    currencyConverter.setCurrencyDatePropertyName(config.getOrderSubmittedDatePropertyName());
    currencyConverter.setPricingTools(pricingTools);
    currencyConverter.setRoundingDecimalPlaces(2);
    // Resolves a region through the warehouse region rows; o1's credit card bills to CA/US, while
    // o2's plain PaymentGroup is given no address.
    billingRegion.setRegionRepository(warehouse);
    billingRegion.setAddressToRegionTools(addressToRegionTools);
    billingRegion.setOrderPropertyName(order);
    billingRegion.setResultPropertyName(config.getBillingRegionPropertyName());
    // Reads originOfOrder from the "order" items that order() adds to orderRepository, with
    // salesChannel as an additional source; o2 has origin scheduledOrder and sales channel
    // contactCenter.
    salesChannel.setProductionRepository(orderRepository);
    salesChannel.setItemDescriptorName("order");
    salesChannel.setPropertyName(config.getOriginOfOrderPropertyName());
    salesChannel.setSourceObjectKeyName(order);
    salesChannel.setSourcePropertyName(config.getOriginOfOrderPropertyName());
    salesChannel.setAdditionalSourcePropertyName(config.getSalesChannelPropertyName());
    salesChannel.setResultPropertyName(config.getSalesChannelPropertyName());
    // Looks up stimulus items by stimulusId and stimulusType; stimulusListing hands it the lookup
    // parameters under config's key and gets an OrderMarkerManager to read the order's markers.
    stimulusLookup.setRepository(warehouse);
    stimulusLookup.setItemDescriptorName("stimulus");
    stimulusLookup.setSearchProperties(new String[] { "stimulusId", "stimulusType" });
    stimulusLookup.setLookupParametersPropertyName(config.getStimulusLookupParametersPropertyName());
    stimulusListing.setOrderMarkerManager(new OrderMarkerManager());
    stimulusListing.setStimuliPropertyName(config.getStimuliPropertyName());
    stimulusListing.setStimulusLookupHandler(stimulusLookup);
    stimulusListing.setStimulusLookupParametersPropertyName(config.getStimulusLookupParametersPropertyName());
    // Loads from the promotionGroup descriptor, whose only row "0" has an empty member set.
    promotionGroupLoader.setRepository(warehouse);
    promotionGroupLoader.setGroupItemDescriptorName("promotionGroup");
    promotionGroup.setOrderPropertyName(order);
    promotionGroup.setPromotionGroupLoader(promotionGroupLoader);
    promotionGroup.setLineItemsPropertyName(lineItems);
    promotionGroup.setShippingGroupsPropertyName(shippingGroups);
    promotionGroup.setLineItemNaturalIdPropertyName(naturalId);
    promotionGroup.setResultPropertyName(config.getPromotionGroupPropertyName());
    // Reads the line item net revenue, so it must follow lineItemTotal. It writes a list of
    // promotion maps whose quantity, discount and net revenue names are the fields
    // promotionUsageFacts totals.
    createPromotions.setOrderPropertyName(order);
    createPromotions.setLineItemsPropertyName(lineItems);
    createPromotions.setShippingGroupsPropertyName(shippingGroups);
    createPromotions.setLineItemNaturalIdPropertyName(naturalId);
    createPromotions.setLineItemNetRevenuePropertyName(config.getLocalLineItemNetRevenuePropertyName());
    createPromotions.setNetRevenueAllocator(allocator);
    createPromotions.setPricingTools(pricingTools);
    createPromotions.setPromotionsPropertyName(config.getPromotionsPropertyName());
    createPromotions.setPromotionIdPropertyName("promotionId");
    createPromotions.setPromotionNetRevenuePropertyName("promotionNetRevenue");
    createPromotions.setPromotionDiscountAmountPropertyName("promotionDiscountAmount");
    createPromotions.setPromotionQuantityPropertyName("promotionQuantity");
    createPromotions.setPromotionCommerceItemPropertyName("promotionCommerceItem");
    createPromotions.setPromotionWeightPropertyName(config.getPromotionWeightPropertyName());
    // Runs the "promotionUsage" chain for each entry of the promotions collection;
    // configureAffinity registers that chain.
    promotionPipeline.setPipelineManager(pipelineManager);
    promotionPipeline.setPipelineChainName("promotionUsage");
    promotionPipeline.setPromotionsCollectionPropertyName(config.getPromotionsPropertyName());
    // Runs config's line item chain for each line item, passing the line item, its shipping group,
    // the order and its commerce item under config's key names.
    lineItemPipeline.setLineItemsPropertyName(lineItems);
    lineItemPipeline.setShippingGroupsPropertyName(shippingGroups);
    lineItemPipeline.setPipelineManager(pipelineManager);
    lineItemPipeline.setLineItemPipelineChainName(config.getLineItemPipelineChainName());
    lineItemPipeline.setLineItemPropertyName(config.getLineItemPropertyName());
    lineItemPipeline.setShippingGroupPropertyName(config.getShippingGroupPropertyName());
    lineItemPipeline.setOrderPropertyName(order);
    lineItemPipeline.setCommerceItemPropertyName(config.getCommerceItemPropertyName());
    lineItemPipeline.setLineItemNaturalIdPropertyName(naturalId);
    lineItemPipeline.setProductAlreadyExistsInOrderPropertyName(config.getProductAlreadyExistsInOrderPropertyName());
    // Fetch comes first so the order exists, and line items are created before anything reads
    // them. Allocations precede lineItemTotal, which precedes net revenue, conversion and
    // promotions, and the line item sub-chain runs last on converted amounts.
    orderChain.addAll(Arrays.asList(fetchOrder, createLineItems, grossRevenue, markdown, discount, priceOverride,
      manualAdjustments, shippingAllocator, taxAllocator, orderDiscountAllocator, manualDebitAllocator,
      manualCreditAllocator, lineItemTotal, orderNetRevenue, currencyConverter, billingRegion, salesChannel,
      stimulusListing, promotionGroup, createPromotions, promotionPipeline, lineItemPipeline));
    // The list itself is registered, so it is the same list components() copies.
    pipelineManager.getChains().put("order", orderChain);
  }

  /**
   * pSource or pAmount may be null, as three of the callers pass; they are set as given.
   */
  void configureAllocator(AmountAllocatorProcessor pAllocator, String pSource, String pAmount, String pAllocation) {
    pAllocator.setSourceObjectKeyName(pSource);
    pAllocator.setAmountSourcePropertyName(pAmount);
    pAllocator.setLineItemsPropertyName(config.getLineItemsPropertyName());
    pAllocator.setLineItemAllocator(allocator);
    pAllocator.setAmountAllocationPropertyName(pAllocation);
    pAllocator.setPricingTools(pricingTools);
  }

  /**
   * Sets the settings the three fact processors share; pKeyFields name the parameter values that
   * identify a fact row, for example promotionId and the submitted day for promotionUsage.
   */
  void configureFacts(AffinityDailyFactPipelineProcessor pFacts, String pDescriptor, String... pKeyFields) {
    pFacts.setDataWarehouseRepository(warehouse);
    pFacts.setItemDescriptorName(pDescriptor);
    pFacts.setPrimaryKeyFields(pKeyFields);
    pFacts.setUserIdPropertyName(config.getCustomerPropertyName());
    pFacts.setUnspecifiedCustomerId(0);
    pFacts.setDuplicateProductPropertyName(config.getProductAlreadyExistsInOrderPropertyName());
  }

  void configureAffinity() throws Exception {
    String lineItem = config.getLineItemPropertyName();
    String day = config.getSubmittedDayPropertyName();
    configureFacts(promotionUsageFacts, "promotionUsage", "promotionId", day);
    // usageCount is counted up per promotion, while the total fields add the promotion's quantity,
    // discount and net revenue into quantity, discountAmount and netRevenue.
    promotionUsageFacts.setIncrementFields(Arrays.asList("usageCount"));
    promotionUsageFacts.setTotalFields(map("promotionQuantity", "quantity", "promotionDiscountAmount", "discountAmount",
      "promotionNetRevenue", "netRevenue"));
    pipelineManager.getChains().put("promotionUsage", Arrays.<PipelineProcessor>asList(promotionUsageFacts));
    // One row per customer, product and day, with the product read through the lineItem.product
    // path.
    configureFacts(purchaseFacts, "profileProductPurchaseFact", config.getCustomerPropertyName(),
      lineItem + "." + config.getProductPropertyName(), day);
    purchaseFacts.setIncrementFields(Arrays.asList("occurrences"));
    purchaseFacts.setTotalFields(map(lineItem + "." + config.getQuantityPropertyName(), "quantity"));
    // The submitted date lands in lastPurchase, the property purchaseAffinity later reads along
    // with occurrences.
    purchaseFacts.setCopyFields(map(config.getOrderSubmittedDatePropertyName(), "lastPurchase"));
    // One row per customer and day. occurrences is taken from the line item quantity, and the min,
    // max, average and standard deviation are computed over the converted gross revenue.
    configureFacts(priceFacts, "profilePricePurchaseFact", config.getCustomerPropertyName(), day);
    priceFacts.setSourceCountField(lineItem + "." + config.getQuantityPropertyName());
    priceFacts.setDestinationCountField("occurrences");
    String gross = lineItem + ".lineItemGrossRevenue";
    priceFacts.setMinFields(map(gross, "minPrice"));
    priceFacts.setMaxFields(map(gross, "maxPrice"));
    priceFacts.setAverageFields(map(gross, "avgPrice"));
    priceFacts.setStandardDeviationFields(map(gross, "standardDeviation"));
    segmentGroupLoader.setRepository(warehouse);
    segmentGroupLoader.setGroupItemDescriptorName("segmentGroup");
    // The AffinitySelling list names the group "shoppers"; the segment rows carry naturalId
    // ProfileAdapterRepository:shoppers and ProfileAdapterRepository:browsers.
    RepositoryGroupList affinitySelling = new RepositoryGroupList();
    affinitySelling.setGroups(Arrays.asList("shoppers"));
    RepositoryGroupListManager segmentLists = new RepositoryGroupListManager();
    segmentLists.getLists().put("AffinitySelling", affinitySelling);
    purchaseAffinity.setPurchasedObjectIdPropertyName(lineItem + "." + config.getProductPropertyName());
    purchaseAffinity.setPurchaseTimePropertyName(day);
    purchaseAffinity.setSegmentClusterIdPropertyName(config.getSegmentClusterPropertyName());
    purchaseAffinity.setUserIdPropertyName(config.getCustomerPropertyName());
    purchaseAffinity.setUnspecifiedCustomerId(0);
    purchaseAffinity.setProductAlreadyExistsInOrderPropertyName(config.getProductAlreadyExistsInOrderPropertyName());
    purchaseAffinity.setOrderIdPropertyName(config.getOrderIdPropertyName());
    purchaseAffinity.setOrderSubmittedDatePropertyName(config.getOrderSubmittedDatePropertyName());
    purchaseAffinity.setRepository(warehouse);
    purchaseAffinity.setTimeItemDescriptorName("day");
    purchaseAffinity.setTimeItemTimestampPropertyName("DAY_TIMESTAMP");
    purchaseAffinity.setSegmentClusterItemDescriptorName("segmentCluster");
    purchaseAffinity.setSegmentClusterItemSegmentsPropertyName("segments");
    purchaseAffinity.setSegmentItemDescriptorName("segment");
    purchaseAffinity.setSegmentNaturalIdPropertyName("naturalId");
    purchaseAffinity.setSegmentItemIdPropertyName("segmentId");
    purchaseAffinity.setPurchasedObjectItemDescriptorName("profileProductPurchaseFact");
    // ?0 is the customer id and ?1 and ?2 bound a DAY_TIMESTAMP range, both ends inclusive.
    purchaseAffinity.setPurchaseRqlStatement("customer.id = ?0 AND day.DAY_TIMESTAMP >= ?1 AND day.DAY_TIMESTAMP <= ?2");
    purchaseAffinity.setPurchaseItemProductIdPropertyName("product.id");
    purchaseAffinity.setPurchaseItemLastPurchasePropertyName("lastPurchase");
    purchaseAffinity.setPurchaseItemOccurrencesPropertyName("occurrences");
    purchaseAffinity.setAffinityItemDescriptorName("productAffinityFact");
    purchaseAffinity.setAffinityGlobalItemDescriptorName("productAffinityGlobalFact");
    purchaseAffinity.setAffinityItemAffinityPropertyName("purchasePurchaseAffinity");
    purchaseAffinity.setAffinityItemOccurrencesPropertyName("purchasePurchaseOccurrences");
    purchaseAffinity.setAffinityItemTotalSpreadPropertyName("purchasePurchaseTotalSpread");
    purchaseAffinity.setAffinityItemInflationPropertyName("purchasePurchaseInflation");
    purchaseAffinity.setAffinityItemInflatedAffinityPropertyName("purchasePurchaseInflatedAffinity");
    purchaseAffinity.setAffinityCalculator(new AffinityCalculator());
    purchaseAffinity.setSegmentListManager(segmentLists);
    purchaseAffinity.setProfileRepository(profileRepository);
    purchaseAffinity.setSegmentGroupLoader(segmentGroupLoader);
    // The chain is looked up by name when lineItemPipeline runs, so it only has to be registered
    // before the first loadOrder.
    pipelineManager.getChains().put(config.getLineItemPipelineChainName(),
      Arrays.<PipelineProcessor>asList(purchaseFacts, priceFacts, purchaseAffinity));
  }

  /**
   * Configures the order log, the affinity extractor, the H2-backed promotion usage migration and
   * the catalog name converter.
   */
  void configureOtherJobs() throws Exception {
    orderLogger.setLogFileDir(workDir.getPath());
    orderLogger.setLogFileName("orders.log");
    // order.id is the first field, which extractOrders depends on when it takes the text before
    // the first tab as the id.
    orderLogger.setFormatFields("order.id,order.profileId,order.priceInfo.total,order.priceInfo.currencyCode");
    orderExtractor.setOrderManager(orderManager);
    orderExtractor.setOrderRepository(orderRepository);
    orderExtractor.setOrderItemDescriptor("order");
    orderExtractor.setLogger(orderLogger);
    // With three demo orders, a batch size of 2 makes the extractor work in more than one batch.
    orderExtractor.setBatchSize(2);
    affinityExtractor.setTimeRepositoryLoader(timeLoader);
    // identityHashCode gives each instance its own database name. DB_CLOSE_DELAY=-1 keeps the
    // in-memory database alive after its connections close, so the table migratePromotionUsage
    // fills survives into migration.load().
    dataSource.setURL("jdbc:h2:mem:warehouse" + System.identityHashCode(this) + ";DB_CLOSE_DELAY=-1");
    warehouse.setDataSource(dataSource);
    migration.setDimensionRepository(warehouse);
    migration.setOrderManager(orderManager);
    migration.setAddressToRegionTools(addressToRegionTools);
    migration.setOrderPropertyName(config.getOrderPropertyName());
    migration.setLineItemsPropertyName(config.getLineItemsPropertyName());
    migration.setShippingGroupsPropertyName(config.getShippingGroupsPropertyName());
    // Maps warehouse lineItem properties to parameter keys; the names lineItemNaturalId, quantity
    // and netRevenue match what storeLineItems writes.
    migration.setLineItemNaturalIdPropertyName("lineItemNaturalId");
    migration.setLineItemCopyProperties(map("lineItemNaturalId", config.getLineItemNaturalIdPropertyName(),
      "quantity", config.getQuantityPropertyName(), "netRevenue", config.getLocalLineItemNetRevenuePropertyName()));
    // naturalOrderId, customer and submittedDay are likewise the record properties storeLineItems
    // sets.
    migration.setLineItemOrderProperties(map("naturalOrderId", config.getOrderIdPropertyName(),
      "customer.id", config.getCustomerPropertyName(), "submittedDay.id", config.getSubmittedDayPropertyName()));
    // The same processor instances as the order chain's run up to lineItemTotal, so reconfiguring
    // one changes both jobs.
    migration.setLineItemPipelineProcessors(new PipelineProcessor[] { createLineItems, grossRevenue, markdown, discount,
      priceOverride, manualAdjustments, shippingAllocator, taxAllocator, orderDiscountAllocator, manualDebitAllocator,
      manualCreditAllocator, lineItemTotal });
    migration.setPromotionUsageProcessors(new PipelineProcessor[] { createPromotions, promotionPipeline });
    // Reads the DW_ORDER table that migratePromotionUsage creates and fills.
    migration.setSelectOrdersSQLQuery("SELECT ORDER_ID FROM DW_ORDER ORDER BY ORDER_ID");
    migration.setNaturalOrderIdSQLColumnName("ORDER_ID");
    catalogNameConverter.setCatalogTools(new CustomCatalogTools());
  }

  // ------------------------------------------------------------------ demo orders

  int ids;

  /**
   * ids is shared with commerceItem, so ids stay unique across both: o1 gets sg1, sg2, ci3 and
   * ci4, o2 sg5, ci6 and ci7, o3 sg8 and ci9.
   */
  ShippingGroup shippingGroup(Order pOrder, Address pAddress, double pRawShipping, double pAmount) {
    HardgoodShippingGroup group = new HardgoodShippingGroup();
    group.setId("sg" + ++ids);
    group.setShippingAddress(pAddress);
    ShippingPriceInfo price = new ShippingPriceInfo();
    price.setRawShipping(pRawShipping);
    price.setAmount(pAmount);
    group.setPriceInfo(price);
    pOrder.getShippingGroups().add(group);
    return group;
  }

  /**
   * onSale is true only when the sale price is below the list price: o1's prod1 at 10 and 8 is on
   * sale, its prod2 at 20 and 20 is not.
   */
  CommerceItem commerceItem(Order pOrder, String pProduct, long pQuantity, double pListPrice, double pSalePrice) {
    CommerceItem item = new CommerceItem();
    item.setId("ci" + ++ids);
    item.setQuantity(pQuantity);
    item.getAuxiliaryData().setProductId(pProduct);
    ItemPriceInfo price = new ItemPriceInfo();
    price.setListPrice(pListPrice);
    price.setSalePrice(pSalePrice);
    price.setOnSale(pSalePrice < pListPrice);
    item.setPriceInfo(price);
    pOrder.getCommerceItems().add(item);
    return item;
  }

  /** Puts a quantity of an item, units from pFirstUnit on, into a shipping group, priced at pAmount. */
  void ship(CommerceItem pItem, ShippingGroup pGroup, int pType, long pQuantity, long pFirstUnit, double pAmount) {
    // The relationship is added to both the item and the group so either side can reach the other.
    ShippingGroupCommerceItemRelationship relationship = new ShippingGroupCommerceItemRelationship();
    relationship.setCommerceItem(pItem);
    relationship.setShippingGroup(pGroup);
    relationship.setRelationshipType(pType);
    relationship.setQuantity(pQuantity);
    // The range is inclusive: o1's shoes ship units 0-1 to California and unit 2 to New York.
    Range range = new Range(pFirstUnit, pFirstUnit + pQuantity - 1);
    relationship.setRange(range);
    pItem.getShippingGroupRelationships().add(relationship);
    pGroup.getCommerceItemRelationships().add(relationship);
    DetailedItemPriceInfo detail = new DetailedItemPriceInfo();
    detail.setRange(range);
    detail.setAmount(pAmount);
    // price() sums these detail amounts to get the order subtotal.
    pItem.getPriceInfo().getCurrentPriceDetails().add(detail);
  }

  /**
   * Registers the order with orderManager, which fetchOrder and loadOrder load from. It also adds
   * an "order" item to orderRepository, the descriptor that orderExtractor and salesChannel read.
   */
  Order order(String pId, String pProfileId, String pCurrency, String pOrigin, int pDaysAgo) throws Exception {
    Order order = new Order();
    order.setId(pId);
    order.setProfileId(pProfileId);
    order.setOriginOfOrder(pOrigin);
    // Creation is one hour (3,600,000 ms) before submission.
    order.setCreationDate(new Timestamp(System.currentTimeMillis() - pDaysAgo * DAY - 3600000));
    order.setSubmittedDate(new Timestamp(System.currentTimeMillis() - pDaysAgo * DAY));
    order.setPriceInfo(new OrderPriceInfo());
    order.getPriceInfo().setCurrencyCode(pCurrency);
    orderManager.addOrder(order);
    add(orderRepository, "order", pId, "originOfOrder", pOrigin);
    return order;
  }

  /**
   * Reuses an existing promotion, so o1 and o3 share the single promoItem2 item.
   */
  RepositoryItem promotion(String pId) throws Exception {
    RepositoryItem promotion = orderRepository.getItem(pId, "promotion");
    return promotion != null ? promotion : add(orderRepository, "promotion", pId, "displayName", "Promotion " + pId);
  }

  /** Sets the order's price from its items and shipping groups: subtotal, discount, shipping, tax and total. */
  void price(Order pOrder, double pOrderDiscount, double pTax) throws Exception {
    // Subtotal is the sum of every price detail and shipping the sum of each group's amount. For
    // o1 that gives 14+8+20=42 and 8+5=13.
    double subtotal = 0, shipping = 0;
    for (Object item : pOrder.getCommerceItems())
      for (Object detail : ((CommerceItem) item).getPriceInfo().getCurrentPriceDetails())
        subtotal += ((DetailedItemPriceInfo) detail).getAmount();
    for (Object group : pOrder.getShippingGroups())
      shipping += ((ShippingGroup) group).getPriceInfo().getAmount();
    OrderPriceInfo price = pOrder.getPriceInfo();
    price.setAmount(subtotal - pOrderDiscount);
    price.setDiscountAmount(pOrderDiscount);
    // Only a positive order discount adds an adjustment, tied to promoOrder10 with the negated
    // amount.
    if (pOrderDiscount > 0)
      price.getAdjustments().add(new PricingAdjustment(promotion("promoOrder10"), -pOrderDiscount, 0));
    price.setShipping(shipping);
    price.setTax(pTax);
    double manual = 0;
    for (Object adjustment : pOrder.getManualAdjustments()) {
      RepositoryItem item = (RepositoryItem) adjustment;
      // Only orderFixedAmountAdjustment items count: amountOff subtracts and any other type adds.
      // The amount must be a Double or the cast fails. For o1, ma1 gives -5 and ma2 +2, while ma3
      // is skipped, leaving -3.
      if ("orderFixedAmountAdjustment".equals(item.getItemDescriptor().getItemDescriptorName()))
        manual += ("amountOff".equals(item.getPropertyValue("adjustmentType")) ? -1 : 1) * (Double) item.getPropertyValue("amount");
    }
    // o1: 42-4.2+13+3.78-3 = 51.58; o2: 40+6+4 = 50; o3: 13+4+1.5 = 18.5.
    price.setTotal(pricingTools.round(subtotal - pOrderDiscount + shipping + pTax + manual));
  }

  /** Three orders: two currencies, split shipping, promotions, manual adjustments and markers. */
  public void createOrders() throws Exception {
    // One EUR/USD row two days back, the submission day of o1 and o2; 0.909091 is 1/1.1 rounded.
    Date firstDay = new Date(System.currentTimeMillis() - 2 * DAY);
    currencyTools.addConversionRate(firstDay, "EUR", "USD", 1.1, 0.909091);

    Order o1 = order("o1", "user1", "EUR", "contactCenter", 2);
    ShippingGroup california = shippingGroup(o1, new Address("CA", "US"), 10, 8);
    ((ShippingPriceInfo) california.getPriceInfo()).getAdjustments().add(new PricingAdjustment(promotion("promoShip2"), -2, 0));
    ShippingGroup newYork = shippingGroup(o1, new Address("NY", "US"), 5, 5);
    // Three units at list 10 and sale 8 are priced 14+8=22, and the -2 promoItem2 adjustment
    // matches 3×8-22.
    CommerceItem shoes = commerceItem(o1, "prod1", 3, 10, 8);
    ship(shoes, california, 100, 2, 0, 14);
    ship(shoes, newYork, 101, 1, 2, 8);
    shoes.getPriceInfo().getAdjustments().add(new PricingAdjustment(promotion("promoItem2"), -2, 1));
    CommerceItem hat = commerceItem(o1, "prod2", 1, 20, 20);
    ship(hat, california, 100, 1, 0, 20);
    // ma3's descriptor is manualAdjustment, so price() leaves it out of the total.
    o1.getManualAdjustments().add(add(orderRepository, "orderFixedAmountAdjustment", "ma1", "adjustmentType", "amountOff", "amount", 5.0));
    o1.getManualAdjustments().add(add(orderRepository, "orderFixedAmountAdjustment", "ma2", "adjustmentType", "amountIncrease", "amount", 2.0));
    o1.getManualAdjustments().add(add(orderRepository, "manualAdjustment", "ma3", "adjustmentType", "amountOff", "amount", 1.0));
    o1.getMarkers().add(add(orderRepository, "marker", "m1", "key", "stimulus", "value", "email", "data", "email-spring"));
    o1.getMarkers().add(add(orderRepository, "marker", "m2", "key", "stimulus", "value", "banner", "data", "banner-home"));
    CreditCard card = new CreditCard();
    card.setBillingAddress(new Address("CA", "US"));
    o1.getPaymentGroups().add(card);
    // 4.2 order discount and 3.78 tax give the 51.58 total traced in price().
    price(o1, 4.2, 3.78);

    // Origin scheduledOrder and sales channel contactCenter differ, so salesChannel sees both.
    Order o2 = order("o2", "user2", "USD", "scheduledOrder", 2);
    o2.setSalesChannel("contactCenter");
    ShippingGroup bavaria = shippingGroup(o2, new Address("BY", "DE"), 6, 6);
    ship(commerceItem(o2, "prod1", 1, 10, 10), bavaria, 100, 1, 0, 10);
    ship(commerceItem(o2, "prod3", 2, 15, 15), bavaria, 100, 2, 0, 30);
    o2.getPaymentGroups().add(new PaymentGroup());
    price(o2, 0, 4);

    // The scarf is listed at 15 but its only price detail is 13, with the -2 promoItem2 adjustment
    // making up the difference.
    Order o3 = order("o3", "user1", "USD", "default", 1);
    ShippingGroup home = shippingGroup(o3, new Address("CA", "US"), 4, 4);
    CommerceItem scarf = commerceItem(o3, "prod3", 1, 15, 15);
    ship(scarf, home, 100, 1, 0, 13);
    scarf.getPriceInfo().getAdjustments().add(new PricingAdjustment(promotion("promoItem2"), -2, 1));
    price(o3, 0, 1.5);
  }

  // ------------------------------------------------------------------ jobs

  /** Job 1: writes the orders to the order log file and reads their ids back. */
  public List<String> extractOrders() throws Exception {
    // The extractor writes through orderLogger into workDir/orders.log, which must exist
    // afterwards or readAllLines throws.
    orderExtractor.extract();
    List<String> ids = new ArrayList<String>();
    // Each line's first tab-separated field is the order id, given the field order set in
    // configureOtherJobs.
    for (String line : Files.readAllLines(new File(workDir, "orders.log").toPath())) {
      System.out.println("  order log: " + line);
      ids.add(line.split("\t")[0]);
    }
    return ids;
  }

  /** Job 2: runs the order chain for an order id, as the loader's queue hands it on. */
  public Map<String, Object> loadOrder(String pOrderId) throws Exception {
    // Loads the order only to read its profile and submitted date; fetchOrder loads it again
    // inside the chain from the id.
    Order order = orderManager.loadOrder(pOrderId);
    Map<String, Object> param = new HashMap<String, Object>();
    param.put(config.getOrderIdPropertyName(), pOrderId);
    Integer customer = customerIds.get(order.getProfileId());
    // Profiles missing from customerIds become customer 0, the anonymous row.
    param.put(config.getCustomerPropertyName(), customer == null ? 0 : customer);
    // The submitted day item is what fact rows are keyed by and what storeLineItems stores.
    param.put(config.getSubmittedDayPropertyName(), timeLoader.loadDay(order.getSubmittedDate()));
    param.put(config.getSegmentClusterPropertyName(), "1");
    // The returned map is the same param map the processors wrote into, so callers read line items
    // and promotions from it.
    atg.service.pipeline.PipelineResult result = pipelineManager.runProcess("order", param);
    // Throws on the first error key, so one failing processor stops the load of that order.
    for (Object key : result.getErrorKeys())
      throw new IllegalStateException("order " + pOrderId + ": " + key + ": " + result.getError(key));
    return param;
  }

  /** Stores the warehouse's lineItem records of a loaded order. */
  public void storeLineItems(Map<String, Object> pParam) throws Exception {
    // lineItems[i] and groups[i] are read in parallel, so the chain must give each line item a
    // shipping group at the same index; a group that is not a HardgoodShippingGroup throws
    // ClassCastException.
    Object[] lineItems = (Object[]) pParam.get(config.getLineItemsPropertyName());
    ShippingGroup[] groups = (ShippingGroup[]) pParam.get(config.getShippingGroupsPropertyName());
    for (int i = 0; i < lineItems.length; i++) {
      Address address = ((HardgoodShippingGroup) groups[i]).getShippingAddress();
      RepositoryItem region = (RepositoryItem) addressToRegionTools.findRegion(address.getState(), address.getCountry(),
        warehouse.getView("region"));
      MutableRepositoryItem record = warehouse.createItem("lineItem");
      record.setPropertyValue("naturalOrderId", pParam.get(config.getOrderIdPropertyName()));
      // grossRevenue and netRevenue come from the standard-currency names currencyConverter
      // writes, not the local amounts.
      for (String[] copy : new String[][] { { "lineItemNaturalId", config.getLineItemNaturalIdPropertyName() },
          { "quantity", config.getQuantityPropertyName() }, { "product", config.getProductPropertyName() },
          { "grossRevenue", "lineItemGrossRevenue" }, { "netRevenue", "lineItemNetRevenue" } })
        record.setPropertyValue(copy[0], DynamicBeans.getPropertyValue(lineItems[i], copy[1]));
      // An address with no matching region row is stored against region "0".
      record.setPropertyValue("shippingRegion", region == null ? "0" : region.getRepositoryId());
      record.setPropertyValue("customer", pParam.get(config.getCustomerPropertyName()));
      record.setPropertyValue("submittedDay", pParam.get(config.getSubmittedDayPropertyName()));
      warehouse.addItem(record);
    }
  }

  /** The items of a descriptor, each as its properties. */
  public List<String> describe(GSARepository pRepository, String pDescriptor) throws Exception {
    List<String> lines = new ArrayList<String>();
    // A null query result is treated as no items.
    RepositoryItem[] items = RqlStatement.parseRqlStatement("ALL").executeQuery(pRepository.getView(pDescriptor), new Object[0]);
    for (RepositoryItem item : items == null ? new RepositoryItem[0] : items) {
      // TreeMap sorts property names so each printed line lists them in a fixed order.
      Map<String, Object> values = new TreeMap<String, Object>();
      for (String name : item.getItemDescriptor().getPropertyNames())
        values.put(name, item.getPropertyValue(name));
      lines.add(item + " " + values);
    }
    return lines;
  }

  /** Job 4: migrates the promotion usage of the orders the H2 database lists. */
  public int migratePromotionUsage(List<String> pOrderIds) throws Exception {
    // The table is created if needed and emptied, so running this twice in one database does not
    // list ids twice.
    try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
      statement.execute("CREATE TABLE IF NOT EXISTS DW_ORDER (ORDER_ID VARCHAR(40))");
      statement.execute("DELETE FROM DW_ORDER");
    }
    // A duplicate id in pOrderIds is inserted twice.
    try (Connection connection = dataSource.getConnection();
         java.sql.PreparedStatement insert = connection.prepareStatement("INSERT INTO DW_ORDER VALUES (?)")) {
      for (String id : pOrderIds) {
        insert.setString(1, id);
        insert.executeUpdate();
      }
    }
    // Returns the count main prints as migrated orders.
    return migration.load();
  }

  public static void main(String[] pArgs) throws Exception {
    File workDir = Files.createTempDirectory("warehouse-loader").toFile();
    WarehouseLoaderExample example = new WarehouseLoaderExample(workDir);
    // Orders must exist before the first job, which reads them from orderRepository.
    example.createOrders();

    System.out.println("1. OrderRepositoryExtractor wrote " + new File(workDir, "orders.log"));
    List<String> orderIds = example.extractOrders();

    System.out.println("2. Order chain");
    for (String orderId : orderIds) {
      // storeLineItems runs after each load so the lineItem rows the migration reads back exist
      // before step 4.
      Map<String, Object> param = example.loadOrder(orderId);
      example.storeLineItems(param);
      System.out.println("  order " + orderId + ": billingRegion=" + param.get("billingRegion") + " salesChannel="
        + param.get("salesChannel") + " stimuli=" + Arrays.toString((Object[]) param.get("stimuli"))
        + " manualAdjustments(debit/credit)=" + param.get("manualAdjustmentsDebitTotal") + "/"
        + param.get("manualAdjustmentsCreditTotal"));
      // Each line item is cast to a Map; TreeMap sorts its keys for printing.
      for (Object lineItem : (Object[]) param.get(example.config.getLineItemsPropertyName()))
        System.out.println("    line item " + new TreeMap((Map) lineItem));
      // promotionCommerceItem is dropped from each printed promotion map.
      for (Object promotion : (List) param.get(example.config.getPromotionsPropertyName())) {
        Map values = new TreeMap((Map) promotion);
        values.remove("promotionCommerceItem");
        System.out.println("    promotion " + values);
      }
    }
    // These fact descriptors are filled during step 2 by the promotionUsage and line item chains.
    for (String descriptor : new String[] { "promotionUsage", "profileProductPurchaseFact", "profilePricePurchaseFact",
        "productAffinityFact", "productAffinityGlobalFact" })
      for (String line : example.describe(example.warehouse, descriptor))
        System.out.println("  " + line);

    System.out.println("3. AffinityExtractor");
    // Reads facts from the warehouse and writes them to extractRepository, whose descriptors are
    // printed next.
    example.affinityExtractor.extract(example.warehouse, example.extractRepository);
    for (String descriptor : new String[] { "productPurchaseAffinity", "aggregateProductAffinity",
        "globalAggregateProductAffinity", "priceAffinity" })
      for (String line : example.describe(example.extractRepository, descriptor))
        System.out.println("  " + line);

    // Reuses the order ids read back from the log in step 1.
    System.out.println("4. PromotionUsageMigrationManager migrated "
      + example.migratePromotionUsage(orderIds) + " order(s)");

    // The converter is given a context holding the storeSite configuration, whose defaultCatalog
    // is cat1.
    Map<String, Object> context = new HashMap<String, Object>();
    context.put("siteConfiguration", example.orderRepository.getItem("storeSite", "siteConfiguration"));
    System.out.println("5. SiteDefaultCatalogNameConverter: storeSite -> " + example.catalogNameConverter.convert(context));
  }
}
