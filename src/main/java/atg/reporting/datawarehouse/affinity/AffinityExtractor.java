/*
 * Maintains summary items in a data warehouse extract repository by rolling daily fact items from
 * the warehouse into them over a sliding window of days. extract runs seven fixed pairings of
 * source fact and target item descriptor. For each pairing, getDays compares the days in the
 * window with the days recorded in a per-target status item. It returns the days to add, or the
 * already-extracted days that have left the window. extractAffinityData then processes each such
 * day in its own transaction: per fact, a composite key built from the natural keys of the fact's
 * dimension references selects or creates a summary, and an ordered array of MeasurementHandler
 * objects adds or subtracts the fact's measures. The status item's day set is changed in the same
 * transaction, so a day's summary changes and its status entry commit or roll back together.
 */
package atg.reporting.datawarehouse.affinity;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicBeanDescriptor;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.extractor.Extractor;
import atg.reporting.datawarehouse.extractor.ExtractorException;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.repository.CompositeKey;
import atg.repository.CompositeKeyImpl;
import atg.repository.MutableCompositeKeyRepository;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Runs as a Nucleus service. The transaction manager and time repository loader properties must be
 * set before extract runs, because each day's transaction and every day lookup go through them.
 */
public class AffinityExtractor
  extends GenericService
  implements Extractor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/affinity/AffinityExtractor.java#2 $$Change: 651448 $";

  /** A very small value used to compare two floating point values for equality */
  public static final double EPSILON = 0.000001;
  /** The name of the bean descriptor attribute in which the natural key property is declared */
  public static final String ATTR_NATURAL_KEY = "naturalKey";
  
  //-------------------------------------
  // Properties
  //-------------------------------------

  //-------------------------------------
  // property timeRepositoryLoader
  //-------------------------------------
  private TimeRepositoryLoader mTimeRepositoryLoader;
  /** Sets property timeRepositoryLoader **/
  public void setTimeRepositoryLoader(TimeRepositoryLoader pTimeRepositoryLoader) {
    // getDays uses this to turn calendar dates into day item ids and to get the day item
    // descriptor name. getDayItem uses it to reach the time repository.
    mTimeRepositoryLoader = pTimeRepositoryLoader;
  }
  /** Returns property timeRepositoryLoader **/
  public TimeRepositoryLoader getTimeRepositoryLoader() { return mTimeRepositoryLoader; }

  //-------------------------------------
  // property transactionManager
  //-------------------------------------
  private TransactionManager mTransactionManager;
  /** Sets property transactionManager **/
  public void setTransactionManager(TransactionManager pTransactionManager) 
  {
    // Each per-day transaction in extractAffinityData and the status-creation transaction in
    // addStatusItem begin on this manager.
    mTransactionManager = pTransactionManager;
  }

  /** Returns property transactionManager **/
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  //-------------------------------------
  // property extractStatusItemDescriptorName
  //-------------------------------------
  private String mExtractStatusItemDescriptorName = "extractStatus";
  /** Sets property extractStatusItemDescriptorName **/
  public void setExtractStatusItemDescriptorName(String pExtractStatusItemDescriptorName) 
  {
    // Item descriptor in the data warehouse repository that holds one status item per extract
    // target, recording which days have been rolled into that target.
    this.mExtractStatusItemDescriptorName = pExtractStatusItemDescriptorName;
  }
  /** Returns property extractStatusItemDescriptorName **/
  public String getExtractStatusItemDescriptorName() { return this.mExtractStatusItemDescriptorName; }

  //-------------------------------------
  // property extractStatusItemTypePropertyName
  //-------------------------------------
  private String mExtractStatusItemTypePropertyName = "itemType";
  /** Sets property extractStatusItemTypePropertyName **/
  public void setExtractStatusItemTypePropertyName(String pExtractStatusItemTypePropertyName) 
  {
    // Property of a status item that names the extract item descriptor it tracks; lookupStatus
    // matches on it by equality.
    this.mExtractStatusItemTypePropertyName = pExtractStatusItemTypePropertyName;
  }
  /** Returns property extractStatusItemTypePropertyName **/
  public String getExtractStatusItemTypePropertyName() { return this.mExtractStatusItemTypePropertyName; }

  //-------------------------------------
  // property extractStatusDaysPropertyName
  //-------------------------------------
  private String mExtractStatusDaysPropertyName = "days";
  /** Sets property extractStatusDaysPropertyName **/
  public void setExtractStatusDaysPropertyName(String pExtractStatusDaysPropertyName) 
  {
    // Property of a status item that holds the set of day items already extracted. getDays reads
    // it, and updateStatus adds days to it or removes days from it.
    this.mExtractStatusDaysPropertyName = pExtractStatusDaysPropertyName;
  }
  /** Returns property extractStatusDaysPropertyName **/
  public String getExtractStatusDaysPropertyName() { return this.mExtractStatusDaysPropertyName; }

  //-------------------------------------
  // property extractionWindow
  //-------------------------------------
  private int mExtractionWindow = 90;
  /** Sets property extractionWindow **/
  public void setExtractionWindow(int pExtractionWindow) 
  {
    // Length of the sliding window in days, counted back from the current time; extracted days
    // that fall before the window start are expired. With the default of 90, a run considers days
    // starting 90 days before now.
    this.mExtractionWindow = pExtractionWindow;
  }
  /** Returns property extractionWindow **/
  public int getExtractionWindow() { return this.mExtractionWindow; }

  //-------------------------------------
  // property includeToday
  //-------------------------------------
  private boolean mIncludeToday = false;
  /** Sets property includeToday **/
  public void setIncludeToday(boolean pIncludeToday) 
  {
    // When true, getDays moves its end bound one day later so that the current day lies inside the
    // range of days to add.
    this.mIncludeToday = pIncludeToday;
  }
  /** Returns property includeToday **/
  public boolean isIncludeToday() { return this.mIncludeToday; }
    
  //---------------------------------------------------------------------------
  /**
   * @param pItemDescriptor the item descriptor
   * @return the name of the property that represents the natural key of the
   *         repository item descriptor.
   */
  public String getNaturalKeyProperty(RepositoryItemDescriptor pItemDescriptor) {
    // Reads the natural-key property name from the descriptor's bean descriptor attribute. It
    // returns null when there is no bean descriptor or the attribute is unset, and getNaturalKey
    // turns that null into an exception.
    DynamicBeanDescriptor dbd = pItemDescriptor.getBeanDescriptor();
    String result = null;
    
    if (dbd != null) {
      result = (String) dbd.getValue(ATTR_NATURAL_KEY);
    }
    
    return result;
  }

  //---------------------------------------------------------------------------
  public void extract(MutableCompositeKeyRepository pDataWarehouseRepository, 
                      MutableCompositeKeyRepository pDataWarehouseExtractRepository)
    throws ExtractorException
  {
    // Runs the seven pairings in a fixed order. For each pairing, both getDays calls are evaluated
    // before extractAffinityData starts, so the add and expire sets reflect the status item as it
    // stood before that pairing's run. Any RepositoryException, including one from getDays, skips
    // the remaining pairings and is rethrown wrapped.
    try {
      MeasurementHandler[] handlers;
      String factItemDescriptorName;
      String[] factKeyNames;
      String extractItemDescriptorName;

      // product purchase
      handlers = new MeasurementHandler[3];

      // Handlers hold only property names and no running state, so this one array serves both
      // purchase pairings. Order matters only where a later handler reads a summary value that an
      // earlier one wrote.
      handlers[0] = new IntegerMeasurementHandler("occurrences", "occurrences");
      handlers[1] = new IntegerMeasurementHandler("quantity", "quantity");
      // The summary's lastPurchase only moves forward on an add; expiring a day leaves it as it
      // is.
      handlers[2] = new TimestampMeasurementHandler("lastPurchase", "lastPurchase");
      
      factItemDescriptorName = "profileProductPurchaseFact";
      factKeyNames = new String[] {"customer", "product"};
      extractItemDescriptorName = "productPurchaseAffinity";
      
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName,
                          factKeyNames,
                          pDataWarehouseExtractRepository,
                          extractItemDescriptorName,
                          handlers, 
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));
      
      // category purchase
      factItemDescriptorName = "profileCategoryPurchaseFact";
      // Uses the same handlers as the product pairing; only the fact source, the second key
      // dimension and the target differ.
      factKeyNames = new String[] {"customer", "category"};
      extractItemDescriptorName = "categoryPurchaseAffinity";
      
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName,
                          factKeyNames,
                          pDataWarehouseExtractRepository,
                          extractItemDescriptorName,
                          handlers,
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));

      // product affinity
      handlers = new MeasurementHandler[4];

      // Handler order is required here. handlers[0] writes the updated purchasePurchaseOccurrences
      // to the summary before handlers[3] reads that same summary property as the already-updated
      // count when it recomputes the average spread.
      handlers[0] = new IntegerMeasurementHandler("purchasePurchaseOccurrences",
                                                  "purchasePurchaseOccurrences");
      handlers[1] = new DoubleMeasurementHandler("purchasePurchaseAffinity",
                                                 "purchasePurchaseAffinity");
      handlers[2] = new DoubleMeasurementHandler("purchasePurchaseInflatedAffinity",
                                                 "purchasePurchaseInflatedAffinity");
      // Reads the fact's occurrences and total spread, and writes the summary's average spread
      // using the summary occurrences that handlers[0] has already updated.
      handlers[3] = new AverageSpreadMeasurementHandler("purchasePurchaseOccurrences", 
                                                        "purchasePurchaseTotalSpread", 
                                                        "purchasePurchaseOccurrences", 
                                                        "purchasePurchaseAverageSpread");
      
      // aggregate-product-affinity
      factItemDescriptorName = "productAffinityFact";
      // Segmented pairing keyed by both products and the segment. The global pairing below drops
      // the segment key, so its summaries are keyed by the product pair alone.
      factKeyNames = new String[] {"product1", "product2", "segment"};
      extractItemDescriptorName = "aggregateProductAffinity";
                                          
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName, 
                          factKeyNames,
                          pDataWarehouseExtractRepository, 
                          extractItemDescriptorName, 
                          handlers,
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));

      // global_aggregate-product-affinity
      factItemDescriptorName = "productAffinityGlobalFact";
      factKeyNames = new String[] {"product1", "product2"};
      extractItemDescriptorName = "globalAggregateProductAffinity";
      
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName, 
                          factKeyNames,
                          pDataWarehouseExtractRepository, 
                          extractItemDescriptorName, 
                          handlers,
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));
      
      // aggregate-category-affinity
      factItemDescriptorName = "categoryAffinityFact";
      // Category counterparts of the two product affinity pairings, using the same four handlers.
      factKeyNames = new String[] {"category1", "category2", "segment"};
      extractItemDescriptorName = "aggregateCategoryAffinity";
                                          
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName, 
                          factKeyNames,
                          pDataWarehouseExtractRepository, 
                          extractItemDescriptorName, 
                          handlers, 
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));

      // global_aggregate-category-affinity
      factItemDescriptorName = "categoryAffinityGlobalFact";
      factKeyNames = new String[] {"category1", "category2"};
      extractItemDescriptorName = "globalAggregateCategoryAffinity";
      
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName, 
                          factKeyNames,
                          pDataWarehouseExtractRepository, 
                          extractItemDescriptorName, 
                          handlers,
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));
      


      // price affinity
      factItemDescriptorName = "profilePricePurchaseFact";
      // Price summaries are keyed by customer only, so all of a customer's price facts fold into
      // one summary item.
      factKeyNames = new String[] {"customer"};
      extractItemDescriptorName = "priceAffinity";

      handlers = new MeasurementHandler[3];

      // Min and max run before the average handler because calculateStandardDeviation reads the
      // summary's minPrice and maxPrice after they already include the current fact.
      handlers[0] = new MinMaxDoubleMeasurementHandler("minPrice",
                                                       "minPrice",
                                                       true);
      handlers[1] = new MinMaxDoubleMeasurementHandler("maxPrice",
                                                       "maxPrice",
                                                       false);
      // The fact's avgPrice goes to the summary's averagePrice. Fact and summary counts both use
      // occurrences, and this handler updates the summary count itself, since no other handler in
      // this array touches it.
      handlers[2] = new AverageAndStandardDeviationMeasurementHandler("avgPrice",
                                                                      "averagePrice",
                                                                      "occurrences",
                                                                      "occurrences",
                                                                      "standardDeviation",
                                                                      "standardDeviation",
                                                                      "minPrice", 
                                                                      "maxPrice");
      
      extractAffinityData(pDataWarehouseRepository,
                          factItemDescriptorName,
                          factKeyNames,
                          pDataWarehouseExtractRepository,
                          extractItemDescriptorName,
                          handlers,
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, true),
                          getDays(pDataWarehouseRepository, extractItemDescriptorName, false));

    }
    catch (RepositoryException re) {
      // Callers see repository failures only as ExtractorException, with the original exception as
      // the cause.
      throw new ExtractorException(re);
    }
  }
  
  //---------------------------------------------------------------------------
  /**
   * Extracts individual facts from a particular source dimension fact in the
   * data warehouse and places them in a given target dimension in the
   * data warehouse extract.
   *
   * @param pDataWarehouseRepository the data warehouse repository
   * @param pFactItemDescriptorName the name of the data warehouse fact
   * @param pFactKeyNames the names of the data warehouse fact's keys -- each key is expected to
   *                      reference a unique dimension
   * @param pDataWarehouseExtractRepository the data warehouse extract repository
   * @param pExtractItemDescriptorName the name of the extract dimension
   * @param pMeasurementHandlers a set of MeasurementHandlers that determine what is extracted
   * @param pDaysToAdd adds data for the given days
   * @param pDaysToExpire removes data for the given days
   * 
   */
  public void extractAffinityData(MutableRepository pDataWarehouseRepository,
                                  String pFactItemDescriptorName, 
                                  String[] pFactKeyNames,
                                  MutableCompositeKeyRepository pDataWarehouseExtractRepository, 
                                  String pExtractItemDescriptorName, 
                                  MeasurementHandler[] pMeasurementHandlers,
                                  Collection pDaysToAdd,
                                  Collection pDaysToExpire)
    throws ExtractorException
  {
    // These counters only feed the closing debug messages.
    int extractedFacts = 0;
    int expiredFacts = 0;
    boolean itemAdded = false;
    
    if (isLoggingDebug()) {
      logDebug("Extracting data from " + pFactItemDescriptorName + 
               " to "                  + pExtractItemDescriptorName + 
               " for days "            + pDaysToAdd);
      logDebug("Expiring data from " + pFactItemDescriptorName + 
               " from "              + pExtractItemDescriptorName + 
               " for days "           + pDaysToExpire);
    }
    
    try {
      RepositoryItemDescriptor factID = 
        pDataWarehouseRepository.getItemDescriptor(pFactItemDescriptorName);
      RepositoryView factView = factID.getRepositoryView();
      QueryBuilder factQueryBuilder = factView.getQueryBuilder();
      // The day property expression is built once and reused in each day's equality query.
      QueryExpression dayPQE = 
        factQueryBuilder.createPropertyQueryExpression("day");
      
      // Process the days to add and the days to expire together
      Set days = new HashSet();
      days.addAll(pDaysToAdd);
      days.addAll(pDaysToExpire);

      // Days are visited in HashSet iteration order, not by date. Each day commits on its own, so
      // a failure part way through leaves the days already visited committed and recorded.
      Iterator dayIter = days.iterator();
      while (dayIter.hasNext()) {
        RepositoryItem dayItem = (RepositoryItem)dayIter.next();
        String dayId = dayItem.getRepositoryId();
        boolean add = pDaysToAdd.contains(dayItem);
        // rollback stays true unless every step for the day completes, including the status
        // update; the finally block then ends the transaction with a rollback.
        boolean rollback = true;
        TransactionDemarcation td = null;

        try {
          td = new TransactionDemarcation();
          // Each day gets its own transaction on the configured manager, so one day's summaries
          // and its status entry commit together, independently of other days.
          td.begin(getTransactionManager(), 4);
          
          if(isLoggingDebug()) {
            String addOrExpire = (add) ? "Adding" : "Expiring";
            logDebug(addOrExpire + " data for " + dayId + 
                     " (" + dayItem.getPropertyValue("DAY_TIMESTAMP") + ")");
          }
    
          QueryExpression dayCQE = factQueryBuilder.createConstantQueryExpression(dayItem);
          // Selects every fact whose day property equals this day item.
          Query dayQuery = factQueryBuilder.createComparisonQuery(dayPQE, dayCQE, QueryBuilder.EQUALS);

          // execute the query
          RepositoryItem[] facts = factView.executeQuery(dayQuery);
          // A null result means there are no facts for the day. The status is still updated below,
          // so the day is still recorded as extracted or dropped as expired.
          if(facts != null) {
            if(isLoggingDebug()) {
              logDebug("Found " + facts.length + " facts in " + pFactItemDescriptorName +
                        " for " + dayId + " (" + dayItem.getPropertyValue("DAY_TIMESTAMP") + ")");
            }
      
            for (int i=0; i < facts.length; i++) {
              // Builds one key part per name in pFactKeyNames, in that order. Each named fact
              // property must reference an item whose natural key becomes the part: for keys
              // {customer, product} the summary key is (customer natural key, product natural
              // key).
              Object[] keyIds = new Object[pFactKeyNames.length];
              for (int j=0; j < keyIds.length; j++) {
                // use the natural key instead of the repository item ID
                keyIds[j] = getNaturalKey((RepositoryItem)facts[i].
                                          getPropertyValue(pFactKeyNames[j]));
              }
              CompositeKey summaryKey = new CompositeKeyImpl(keyIds);
              
              // Fetches the existing summary for update. When there is none, createItem returns a
              // new transient item, which is inserted below after the handlers fill it; on an
              // expire, the handlers then subtract from their zero defaults.
              MutableRepositoryItem summary = 
                pDataWarehouseExtractRepository.getItemForUpdate(summaryKey, pExtractItemDescriptorName);
              
              if (summary == null) {
                summary = pDataWarehouseExtractRepository.createItem(summaryKey, pExtractItemDescriptorName);
              }
              
              if (this.isLoggingDebug()) {
                logDebug("Fact: " + facts[i] + ", Summary: " + summary
                         + (summary.isTransient() ? " (new)":""));
                logItemDebug(facts[i]);
                logItemDebug(summary);
              }
              
              // Handlers run in array order on the same summary, so values one handler sets are
              // visible to the handlers after it.
              for (int j=0; j < pMeasurementHandlers.length; j++) {
                pMeasurementHandlers[j].handleMeasurement(facts[i], summary, add);
              }
              
              // keep track of how many facts have been extracted
              if (add) {
                extractedFacts++;
              } else {
                expiredFacts++;
              }

              // A transient summary is new, so addItem inserts it; otherwise updateItem writes the
              // changes. itemAdded records that at least one insert happened during this call.
              if (summary.isTransient()) {
                pDataWarehouseExtractRepository.addItem(summary);
                itemAdded = true;
                if (this.isLoggingDebug()) {
                  this.logDebug("Added summary item:");
                }
              } 
              else {
                pDataWarehouseExtractRepository.updateItem(summary);
                if (this.isLoggingDebug()) {
                  this.logDebug("Updated summary item:");
                }
              }

              if (this.isLoggingDebug()) {
                logItemDebug(summary);
              }
            }
          } 
          else {
            // found no facts for this day
            if(isLoggingDebug()) {
              logDebug("Found no facts in " + pFactItemDescriptorName +
                      " for " + dayId + " (" + dayItem.getPropertyValue("DAY_TIMESTAMP") + ")");
            }
          }

          // update extract status object with this day
          updateStatus(pDataWarehouseRepository, pExtractItemDescriptorName, dayItem, add);
          // Reached only when all facts and the status update succeed. A RepositoryException
          // thrown earlier skips this line, so the finally rolls the day back and the exception
          // leaves the loop, leaving the remaining days unprocessed.
          rollback = false;
        }
        catch(TransactionDemarcationException tde) {
          // If the transaction cannot begin, the error is logged and the loop moves on. That day
          // is not recorded in the status item, so a later run tries it again while it still
          // qualifies.
          if(isLoggingError()) logError(tde);
        }
        finally {
          try {
            // td is null only if its constructor threw. end commits when rollback is false and
            // rolls back otherwise.
            if(td != null) td.end(rollback);
          }
          catch(TransactionDemarcationException tde) {
            if(isLoggingError()) logError(tde);
          }
        }
      }
      
      // After any insert into the target, the caches of a GSA item descriptor are invalidated; for
      // other descriptor types nothing is done.
      if (itemAdded) {
        RepositoryItemDescriptor extractItemDesc = pDataWarehouseExtractRepository.getItemDescriptor(pExtractItemDescriptorName);
        if (extractItemDesc instanceof GSAItemDescriptor) {
          ((GSAItemDescriptor)extractItemDesc).invalidateCaches(false);
        }
      }
    } 
    catch (RepositoryException re) {
      throw new ExtractorException(re);
    }

    if (isLoggingDebug()) {
      logDebug("Extracted " + extractedFacts + " facts from " + pFactItemDescriptorName + 
               " to "        + pExtractItemDescriptorName  + " for days " + pDaysToAdd);
      logDebug("Expired " + expiredFacts + " facts from " + pFactItemDescriptorName + 
               " from "   + pExtractItemDescriptorName  + " for days " + pDaysToExpire);
    }
  }

  /**
   * Writes an item's descriptor name, id and every property value into an in-memory buffer, so the
   * whole dump goes out as one debug message. It is called only when debug logging is on.
   */
  protected void logItemDebug(RepositoryItem pItem)
    throws RepositoryException
  {
    RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
    String[] propNames = itemDesc.getPropertyNames();
    CharArrayWriter caw = new CharArrayWriter();
    PrintWriter out = new PrintWriter(caw);

    out.println(itemDesc.getItemDescriptorName() + ":" + pItem.getRepositoryId());
    for (int i=0; i < propNames.length; i++) {
      out.println("  " + propNames[i] + ": " + pItem.getPropertyValue(propNames[i]));
    }
    out.flush();
    logDebug(caw.toString());
  }
  
  /**
   * Generates a set of dates in which to perform the extract.
   * @param pDataWarehouse the data warehouse repository
   * @param pItemType the extract item type whose status is consulted
   * @param pAdd true for the days to add, false for the days to expire
   * @return the set of day items
   * @throws RepositoryException
   */
  protected Set getDays(MutableRepository pDataWarehouse, String pItemType, boolean pAdd) 
    throws RepositoryException {
    // Builds the candidate days from the window, then trims them against the target's status item.
    // Example: if the window spans D10 to D99 and the status holds D5 to D98, pAdd true returns
    // {D99} and pAdd false returns {D5 to D9}.
    Set days = new HashSet();

    int window = getExtractionWindow();
    Calendar start = Calendar.getInstance();
    // The start is the current time minus the window length, so a window of 90 begins 90 days
    // before now at the current time of day.
    start.add(Calendar.DAY_OF_MONTH, -window);
    
    Calendar today = Calendar.getInstance();

    // if includeToday is true, increment the ending date of the range
    // so we get everything up to and including today.
    if (isIncludeToday()) {
      today.add(Calendar.DAY_OF_MONTH, 1);
    }
    
    if (isLoggingDebug()) {
      DateFormat df = DateFormat.getDateInstance();
      logDebug("Days to consider: " + df.format(start.getTime()) + 
               " to "               + df.format(today.getTime()) + 
               " for "              + (pAdd ? "add to" : "remove from") +
               " item: "            + pItemType);
    }

    // iterate forward over the extraction window up to the ending date
    for (Calendar c = start; c.before(today); c.add(Calendar.DAY_OF_MONTH, 1)) {
      // Steps one day at a time while the cursor is before the end bound; c is the start calendar
      // itself, which is not used after the loop. The value loadDay returns is used as the id of
      // the day item fetched from the data warehouse repository.
      String dayId = getTimeRepositoryLoader().loadDay(c.getTime());
      RepositoryItem dayItem = pDataWarehouse.getItem(dayId, getTimeRepositoryLoader().getDayItemDescriptorName());
      // Day items go into a HashSet, so the set operations below depend on equality between these
      // items and the items stored in the status item.
      days.add(dayItem);
    }

    // retrieve the set of days already extracted
    RepositoryItem statusItem = lookupStatus(pDataWarehouse, pItemType);

    // if the status item could not be found, add one
    if (statusItem == null) {
      addStatusItem(pDataWarehouse, pItemType);
      statusItem = lookupStatus(pDataWarehouse, pItemType);
    }
    if (isLoggingDebug()) {
      this.logDebug("statusItem: " +statusItem);
    }
    // A null days property is treated as empty, so on a first run every day in the window is to be
    // added and nothing is to be expired.
    Set alreadyExtractedDays = (Set) statusItem.getPropertyValue(getExtractStatusDaysPropertyName());

    if (alreadyExtractedDays == null) {
      alreadyExtractedDays = Collections.EMPTY_SET;
    }
    
    if (isLoggingDebug()) {
      logDebug("Already extracted days: " + alreadyExtractedDays);
    }
    
    // now remove or retain everything in common if we are adding or expiring
    if (pAdd) {
      // we are adding data, so remove dates that have been already processed
      days.removeAll(alreadyExtractedDays);
    }
    else {
      // removing old data, so keep only processed dates that fell out of the window
      Set alreadyExtractedDaysCopy = new HashSet(alreadyExtractedDays);
      // The copy leaves the status item's own set unchanged. Removing the window days leaves
      // exactly the extracted days that lie outside the window.
      alreadyExtractedDaysCopy.removeAll(days);
      days = alreadyExtractedDaysCopy;
    }
    
    if (isLoggingDebug()) {
      logDebug("Returning " + days);
    }
    return days;
  }

  /**
   * Finds the status item for an extract target by equality on the item type property. If none
   * exists, addStatusItem creates one in its own transaction and it is fetched by id. If several
   * exist, the first is used and a warning is logged.
   */
  protected RepositoryItem lookupStatus(MutableRepository pDataWarehouse, String pItemType) 
    throws RepositoryException {
    RepositoryItem item = null;

    RepositoryItemDescriptor itemDescriptor = pDataWarehouse.getItemDescriptor(getExtractStatusItemDescriptorName());
    RepositoryView view = itemDescriptor.getRepositoryView();
    QueryBuilder qb = view.getQueryBuilder();

    QueryExpression pqe = qb.createPropertyQueryExpression(getExtractStatusItemTypePropertyName());
    QueryExpression cqe = qb.createConstantQueryExpression(pItemType);

    Query q = qb.createComparisonQuery(pqe, cqe, QueryBuilder.EQUALS);

    RepositoryItem[] items = view.executeQuery(q);
    
    // if no query result returned or no status items exist, add a new status item
    if (items == null || items.length == 0) {
      String id = addStatusItem(pDataWarehouse, pItemType);
      item = pDataWarehouse.getItem(id, getExtractStatusItemDescriptorName());
    }
    else if ((items != null) && (items.length > 0)) {
        item = items[0];

      if ((items.length > 1) &&
          isLoggingWarning()) {
        logWarning("Found " + items.length + 
                   " extract statuses for " + pItemType);
      }
    }
    
    return item;
  }

  /**
   * Records that a day has been added to or expired from a target by changing the status item's
   * day collection in place and writing it back. It runs inside the day's transaction in
   * extractAffinityData, so a rollback there also undoes this change. The days property must be
   * non-null, which addStatusItem ensures by seeding it.
   */
  protected void updateStatus(MutableRepository pDataWarehouse, String pItemType, RepositoryItem pDay, boolean pAdd) 
    throws RepositoryException {
    RepositoryItem status = lookupStatus(pDataWarehouse, pItemType);
    
    MutableRepositoryItem mutableStatus = pDataWarehouse.getItemForUpdate(status.getRepositoryId(), 
                                                                          status.getItemDescriptor().getItemDescriptorName());
    Collection days = (Collection) mutableStatus.getPropertyValue(getExtractStatusDaysPropertyName());
    if (pAdd) {
      days.add(pDay);
    }
    else {
      days.remove(pDay);
    }
    pDataWarehouse.updateItem(mutableStatus);
  }

  /**
   * Creates a status item for pItemType with an empty day set and returns its id, inside a
   * transaction of its own. If that transaction cannot begin, the error is logged and a
   * RepositoryException is thrown instead of returning an id. A RepositoryException from the
   * repository calls propagates after the finally rolls back.
   */
  protected String addStatusItem(MutableRepository pDataWarehouse, String pItemType) 
    throws RepositoryException {
    if (this.isLoggingDebug()) {
      this.logDebug("Adding status item for type " + pItemType);
    }

    TransactionDemarcation td = new TransactionDemarcation();
    String statusItemId = null;
    boolean rollback = true;

    try {
      td.begin(getTransactionManager(), 4);

      MutableRepositoryItem statusItem = pDataWarehouse.createItem(getExtractStatusItemDescriptorName());
      statusItem.setPropertyValue(getExtractStatusItemTypePropertyName(), pItemType);
      // Seeding an empty HashSet lets updateStatus and getDays work with the days property without
      // a missing value on first use.
      statusItem.setPropertyValue(getExtractStatusDaysPropertyName(), new HashSet());

      statusItemId = pDataWarehouse.addItem(statusItem).getRepositoryId();
      rollback = false;
    }
    catch (TransactionDemarcationException tde) {
      if (isLoggingError()) logError(tde);
    } finally {
      try {
        td.end(rollback);
      } catch (TransactionDemarcationException tde) {
        if (isLoggingError()) logError(tde);
      }
    }

    if (rollback) {
      throw new RepositoryException("couldNotAddStatus");
    }
    return statusItemId;
  }

  /**
   * Looks up a day item by id through the repository the time repository loader exposes.
   */
  protected RepositoryItem getDayItem(String pDayId) throws RepositoryException {
    Repository r = getTimeRepositoryLoader().getTimeRepository();
    return r.getItem(pDayId, getTimeRepositoryLoader().getDayItemDescriptorName());
  }

  /**
   * Returns the day's DAY_TIMESTAMP property, the same property the debug messages in
   * extractAffinityData print.
   */
  protected Date getDayTime(String pDayId) throws RepositoryException {
    return (Date)getDayItem(pDayId).getPropertyValue("DAY_TIMESTAMP");
  }
  
  //----------------------------------------
  // Inner classes
  //----------------------------------------
  public interface MeasurementHandler {
    /**
     * Folds one fact's measures into a summary item: pAdd true adds the fact's contribution and
     * false removes it. A handler later in an array may read summary values that an earlier
     * handler has already written for the same fact.
     */
    void handleMeasurement(RepositoryItem pFact, 
                           MutableRepositoryItem pSummary, 
                           boolean pAdd) 
      throws RepositoryException;
  }

  /**
   * Keeps a running integer sum on the summary. Example: a summary of 5 and a fact of 3 give 8 on
   * add and 2 on expire. A missing summary value starts at 0, while the fact value must be present
   * or the unboxing fails.
   */
  public class IntegerMeasurementHandler 
    implements MeasurementHandler
  {
    private String mFactMeasureName;
    private String mSummaryMeasureName;

    public IntegerMeasurementHandler(String pFactMeasureName, 
                                     String pSummaryMeasureName)
    {
      mFactMeasureName = pFactMeasureName;
      mSummaryMeasureName = pSummaryMeasureName;
    }

    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {

      Object factMeasureObj = pFact.getPropertyValue(mFactMeasureName);
      int factMeasure = ((Integer)factMeasureObj).intValue();

      Integer summaryMeasureInt = (Integer) pSummary.getPropertyValue(mSummaryMeasureName);
      int summaryMeasure = 0;

      if (summaryMeasureInt != null) {
        summaryMeasure = summaryMeasureInt.intValue();
      }

      if (pAdd) {
        summaryMeasure += factMeasure;
      } else {
        summaryMeasure -= factMeasure;
      }
      
      pSummary.setPropertyValue(mSummaryMeasureName, new Integer(summaryMeasure));
    }
  }

  /**
   * Double counterpart of the integer sum, with the same null rules: a missing summary value
   * starts at 0.0, and the fact value must be present.
   */
  public class DoubleMeasurementHandler 
    implements MeasurementHandler
  {
    private String mFactMeasureName;
    private String mSummaryMeasureName;

    public DoubleMeasurementHandler(String pFactMeasureName, 
                                    String pSummaryMeasureName)
    {
      mFactMeasureName = pFactMeasureName;
      mSummaryMeasureName = pSummaryMeasureName;
    }

    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {

      Object factMeasureObj = pFact.getPropertyValue(mFactMeasureName);
      double factMeasure = ((Double)factMeasureObj).doubleValue();

      Double summaryMeasureDbl = (Double) pSummary.getPropertyValue(mSummaryMeasureName);
      double summaryMeasure = 0.0;

      if (summaryMeasureDbl != null) {
        summaryMeasure = summaryMeasureDbl.doubleValue();
      }

      if (pAdd) {
        summaryMeasure += factMeasure;
      } else {
        summaryMeasure -= factMeasure;
      }
      
      pSummary.setPropertyValue(mSummaryMeasureName, new Double(summaryMeasure));
    }
  }

  /**
   * This measurement handler always keeps the latest available date.
   */
  public class TimestampMeasurementHandler implements MeasurementHandler {
    private String mFactMeasureName;
    private String mSummaryMeasureName;

    public TimestampMeasurementHandler(String pFactMeasureName, String pSummaryMeasureName) {
      mFactMeasureName = pFactMeasureName;
      mSummaryMeasureName = pSummaryMeasureName;
    }

    /**
     * Only adds change the summary. It takes the fact's timestamp when the summary has none or the
     * fact's is later, so it holds the latest timestamp seen. Expiring leaves it unchanged, since
     * the summary keeps no history from which to find the next latest value.
     */
    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {
      if (pAdd) {
        Object factMeasureObj = pFact.getPropertyValue(mFactMeasureName);
        Timestamp factMeasure = (Timestamp)factMeasureObj;
        Timestamp summaryMeasure = (Timestamp) pSummary.getPropertyValue(mSummaryMeasureName);
  
        if (factMeasure != null && 
            (summaryMeasure == null || factMeasure.after(summaryMeasure))) {
          pSummary.setPropertyValue(mSummaryMeasureName, factMeasure);
        }
      }
    }
  }

  /**
   * Keeps the smallest (mMin true) or largest fact value seen on the summary; expiring leaves it
   * unchanged. Example with mMin true: a summary of 4.0 and a fact of 2.5 give 2.5, while a fact
   * of 6.0 leaves 4.0.
   */
  public class MinMaxDoubleMeasurementHandler 
    implements MeasurementHandler
  {
    private String mFactMeasureName;
    private String mSummaryMeasureName;
    /**
     * True selects the minimum and false the maximum; it is set once, by the constructor.
     */
    public boolean mMin;

    public MinMaxDoubleMeasurementHandler(String pFactMeasureName, 
                                          String pSummaryMeasureName,
                                          boolean pMin)
    {
      mFactMeasureName = pFactMeasureName;
      mSummaryMeasureName = pSummaryMeasureName;
      mMin = pMin;
    }

    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {
      if (pAdd) {
        Double factMeasure = (Double)pFact.getPropertyValue(mFactMeasureName);
        Double summaryMeasure = (Double) pSummary.getPropertyValue(mSummaryMeasureName);

        // An absent summary value always takes the fact value; otherwise Double.compareTo decides
        // which value is kept.
        if ((mMin && (summaryMeasure == null || factMeasure.compareTo(summaryMeasure) < 0)) ||
            (!mMin && (summaryMeasure == null || factMeasure.compareTo(summaryMeasure) > 0))) {
          
          pSummary.setPropertyValue(mSummaryMeasureName, factMeasure);
        }

        if (isLoggingDebug()) {
          logDebug(((mMin) ? "Min" : "Max") + " old value: " +
                   (summaryMeasure == null ? "null" : summaryMeasure.toString()) + ", fact value: "+
                   (factMeasure == null ? "null" : factMeasure.toString()) );
        }
      }
      else {
        if (isLoggingDebug()) {
          logDebug("MinMax w/ subtract - so not doing anything");
        }
      }
    }
  }

  /**
   * Maintains a summary average, count and standard deviation from facts that carry their own
   * average, count and standard deviation, treating each fact as a group of count values. It also
   * reads the summary's min and max, which other handlers must already have updated for the
   * current fact.
   */
  public class AverageAndStandardDeviationMeasurementHandler 
    implements MeasurementHandler
  {
    private String mFactAveMeasureName;
    private String mSummaryAveMeasureName;
    private String mFactCountMeasureName;
    private String mSummaryCountMeasureName;
    private String mFactStandardDeviationMeasureName;
    private String mSummaryStandardDeviationMeasureName;
    private String mSummaryMinMeasureName;
    private String mSummaryMaxMeasureName;

    public AverageAndStandardDeviationMeasurementHandler(String pFactAveMeasureName, 
                                                         String pSummaryAveMeasureName,
                                                         String pFactCountMeasureName, 
                                                         String pSummaryCountMeasureName,
                                                         String pFactStandardDeviationMeasureName,
                                                         String pSummaryStandardDeviationMeasureName, 
                                                         String pSummaryMinMeasureName, 
                                                         String pSummaryMaxMeasureName)
    {
      mFactAveMeasureName = pFactAveMeasureName;
      mSummaryAveMeasureName = pSummaryAveMeasureName;
      mFactCountMeasureName = pFactCountMeasureName;
      mSummaryCountMeasureName = pSummaryCountMeasureName;
      mFactStandardDeviationMeasureName = pFactStandardDeviationMeasureName;
      mSummaryStandardDeviationMeasureName = pSummaryStandardDeviationMeasureName;
      mSummaryMinMeasureName = pSummaryMinMeasureName;
      mSummaryMaxMeasureName = pSummaryMaxMeasureName;
    }

    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {
      // Retrieve the fact values
      Object factAveMeasureObj = pFact.getPropertyValue(mFactAveMeasureName);
      Object factCountMeasureObj = pFact.getPropertyValue(mFactCountMeasureName);
      // note: the unboxing to double occurs once and NPE could be thrown if null
      double factAveMeasure = ((Double)factAveMeasureObj).doubleValue();
      int factCountMeasure = ((Integer)factCountMeasureObj).intValue();
      // Average times count recovers the total behind each average. Example: a summary average of
      // 10 over count 4 is a total of 40, and a fact average of 16 over count 2 is a total of 32.
      // An add then gives total 72, count 6 and average 12.
      double factTotal = factAveMeasure * factCountMeasure;

      // Retrieve the summary values
      Object summaryAveMeasureObj = pSummary.getPropertyValue(mSummaryAveMeasureName);
      Object summaryCountMeasureObj = pSummary.getPropertyValue(mSummaryCountMeasureName);

      // Set the to be calculated summary values
      double summaryAveMeasure = 0.0;
      int summaryCountMeasure = 0;

      // Covert values only if not null -- use default ones otherwise
      if (summaryAveMeasureObj != null) {
        summaryAveMeasure = ((Double)summaryAveMeasureObj).doubleValue();
      }
      if (summaryCountMeasureObj != null) {
        summaryCountMeasure = ((Integer)summaryCountMeasureObj).intValue();
      }

      // calculate summary total
      double summaryTotal = summaryAveMeasure * summaryCountMeasure;

      if (isLoggingDebug()) {
        logDebug("fact ave: " + factAveMeasure + ", fact count: " + factCountMeasure + ", fact total: " + factTotal);
        logDebug("summary ave: " + summaryAveMeasure + ", summary count: " + summaryCountMeasure + ", summary total: " + summaryTotal);
      }

      // Save old values
      int oldSummaryCountMeasure = summaryCountMeasure;
      // The pre-change count and average are kept because the standard deviation update needs both
      // the old and the new values.
      double oldSummaryAveMeasure = summaryAveMeasure;

      // Calculate new values
      if (pAdd) {
        summaryTotal += factTotal;
        summaryCountMeasure += factCountMeasure;
      } else {
        summaryTotal -= factTotal;
        summaryCountMeasure -= factCountMeasure;
      }
      // When the count returns to zero, for example after every contributing fact has expired, the
      // average is set to 0.0 instead of dividing by zero.
      if (summaryCountMeasure == 0) {
        summaryAveMeasure = 0.0;
      } else {
        summaryAveMeasure = summaryTotal / summaryCountMeasure;
      }

      if (isLoggingDebug()) {
        logDebug(((pAdd) ? "ADD" : "REMOVE") + " results: summary count: " + summaryCountMeasure + ", summary total: " + summaryTotal);
        logDebug("final summary ave: " + summaryAveMeasure + ", count: " + summaryCountMeasure + ", total: " + summaryTotal);
      }

      // Calculate the new standard deviation after the add/subtract
      double newStandardDeviation =
        calculateStandardDeviation(pFact,
                                   pSummary,
                                   oldSummaryCountMeasure, 
                                   factCountMeasure, 
                                   summaryCountMeasure, 
                                   oldSummaryAveMeasure, 
                                   factAveMeasure, 
                                   summaryAveMeasure, 
                                   pAdd);

      // Save new summary measures
      pSummary.setPropertyValue(mSummaryAveMeasureName, new Double(summaryAveMeasure));
      pSummary.setPropertyValue(mSummaryCountMeasureName, new Integer(summaryCountMeasure));
      // All three summary values are written only after the deviation is computed, because
      // calculateStandardDeviation reads the old deviation from the summary.
      pSummary.setPropertyValue(mSummaryStandardDeviationMeasureName, new Double(newStandardDeviation));
    }

    /**
     * Returns 0 when the new count is 0 or 1, or when the summary min equals the max. Otherwise it
     * updates the old deviation with one of four formulas, chosen by add or remove and by whether
     * the fact's deviation is within EPSILON of zero. An add onto a summary whose old count is 0
     * copies the fact's deviation.
     */
    private double calculateStandardDeviation(RepositoryItem pFact,
                                              MutableRepositoryItem pSummary,
                                              int pOldSummaryCount,
                                              int pFactCount,
                                              int pSummaryCount,
                                              double pOldSummaryAve,
                                              double pFactAve,
                                              double pSummaryAve, 
                                              boolean pAdd)
    {

      double newStandardDeviation = 0.0;
      // retrieve summary min and max
      // note: summary min/max set already to reflect the new fact data
      Double summaryMin = (Double)pSummary.getPropertyValue(mSummaryMinMeasureName);
      Double summaryMax = (Double)pSummary.getPropertyValue(mSummaryMaxMeasureName);

      // If the summary count is 0 or 1 or min and max are the same, no standard deviation
      if ((pSummaryCount == 0) || 
          (pSummaryCount == 1) ||
          ((summaryMin != null) && (summaryMax != null) && summaryMin.equals(summaryMax))) {

        newStandardDeviation = 0.0;

        if (isLoggingDebug()) {
          logDebug(((pAdd) ? "ADD" : "REMOVE") + " - setting new standard deviation to 0 bacause "+
                   " new summary count: " + pSummaryCount + ", min: " + 
                   (summaryMin == null ? "null" : summaryMin.toString()) + ", max: " +
                   (summaryMax == null ? "null" : summaryMax.toString() ));
        }

      } // if initial fact or the min and the max match
      else {

        // Retrieve the fact and summary values
        Double oldSummaryStandardDeviationValue = (Double) pSummary.getPropertyValue(mSummaryStandardDeviationMeasureName);

        // convert values only if not null -- use default ones otherwise
        double oldSummaryStandardDeviation = (oldSummaryStandardDeviationValue != null) ? oldSummaryStandardDeviationValue.doubleValue() : 0.0;
      
        Double factStandardDeviationValue = (Double) pFact.getPropertyValue(mFactStandardDeviationMeasureName);

        // convert values only if not null -- use default ones otherwise
        double factStandardDeviation = (factStandardDeviationValue != null) ? factStandardDeviationValue.doubleValue() : 0.0;

        // Calculate new standard deviation using different algorithmn depending upon add, remove,
        // whether the fact standard deviation is 0, and whether the old summary count is 0
        if (pAdd) {

          // Handle simple copy if the old summary count is 0
          if (pOldSummaryCount == 0) {
            newStandardDeviation = factStandardDeviation;
            if (isLoggingDebug()) {
              logDebug("Add with simple copy");
            }
          }
          else if (Math.abs(factStandardDeviation) < EPSILON) {
            // Treats the fact as count copies of its average. The new variance is (old count times
            // old variance, plus fact count times (fact average minus new average) times (fact
            // average minus old average)) divided by the new count. Example: old count 2,
            // deviation 1, average 10 (values 9 and 11), plus a fact of 1 at 13, gives new average
            // 11 and variance (2 + 1*2*3)/3 = 8/3. That is a deviation of about 1.633, matching
            // the values 9, 11 and 13.
            newStandardDeviation =
              Math.sqrt(((pOldSummaryCount * (oldSummaryStandardDeviation * oldSummaryStandardDeviation)) + 
                         (pFactCount * (pFactAve - pSummaryAve) * (pFactAve - pOldSummaryAve))) / 
                        pSummaryCount);
            
            if (isLoggingDebug()) {
              logDebug("Add with fact standard dev = 0");
            }
          }
          else {
            
            if (isLoggingDebug()) {
              logDebug("Add with fact standard dev: " + factStandardDeviation);
            }
            
            // When the fact has its own spread, the variances are pooled with weights of count
            // minus 1, over old count plus fact count minus 2. Example: old count 3 with deviation
            // 2, and fact count 5 with deviation 1, give (2*4 + 4*1)/6 = 2, a deviation of about
            // 1.414.
            newStandardDeviation =
              Math.sqrt((((pOldSummaryCount - 1) * 
                          (oldSummaryStandardDeviation * oldSummaryStandardDeviation)) + ((pFactCount - 1) * (factStandardDeviation * factStandardDeviation)))/
                        (pOldSummaryCount + pFactCount - 2));
          }
        }
        else {
          if (Math.abs(factStandardDeviation) < EPSILON) {

            // Inverse of the zero-deviation add. Example: removing the fact of 1 at 13 from count
            // 3, variance 8/3 and average 11 gives new average 10 and variance (8 - 1*2*3)/2 = 1,
            // so the deviation is 1.
            newStandardDeviation =
              Math.sqrt(((pOldSummaryCount * (oldSummaryStandardDeviation * oldSummaryStandardDeviation)) -
                         (pFactCount * (pFactAve - pOldSummaryAve) * (pFactAve - pSummaryAve))) /
                        pSummaryCount);
            
            if (isLoggingDebug()) {
              logDebug("Subtract with fact standard dev = 0");
            }
          }
          else {
            if (isLoggingDebug()) {
              logDebug("Remove with fact standard dev: " + factStandardDeviation);
            }
            
            // Inverse of the pooled add: weights of old count minus 2 and fact count minus 1, over
            // new count minus 1.
            newStandardDeviation =
              Math.sqrt(
                        (((pOldSummaryCount - 2) * (oldSummaryStandardDeviation * oldSummaryStandardDeviation)) -
                         ((pFactCount - 1) * (factStandardDeviation * factStandardDeviation))) /
                        (pSummaryCount - 1));
          }
        }
        
        if (isLoggingDebug()) {
          logDebug(((pAdd) ? "ADD" : "REMOVE") + " - new standard deviation: " + newStandardDeviation);
        }
      } // else not initial fact or the min and max match

      return newStandardDeviation;
    }
  }

  /**
   * Keeps the summary's average spread per occurrence in step with an occurrences count that
   * another handler, run earlier on the same summary, has already updated for this fact.
   */
  public class AverageSpreadMeasurementHandler 
    implements MeasurementHandler
  {
    private String mFactOccurencesMeasureName;
    private String mFactTotalSpreadMeasureName;
    private String mSummaryOccurencesMeasureName;
    private String mSummaryAvgSpreadMeasureName;

    public AverageSpreadMeasurementHandler(String pFactOccurencesMeasureName,
                                           String pFactTotalSpreadMeasureName,
                                           String pSummaryOccurencesMeasureName,
                                           String pSummaryAvgSpreadMeasureName)
    {
      mFactOccurencesMeasureName = pFactOccurencesMeasureName;
      mFactTotalSpreadMeasureName = pFactTotalSpreadMeasureName;
      mSummaryOccurencesMeasureName = pSummaryOccurencesMeasureName;
      mSummaryAvgSpreadMeasureName = pSummaryAvgSpreadMeasureName;
    }

    public void handleMeasurement(RepositoryItem pFact, 
                                  MutableRepositoryItem pSummary,
                                  boolean pAdd)
      throws RepositoryException
    {
      Integer occurencesFactInt = (Integer)pFact.getPropertyValue(mFactOccurencesMeasureName);
      Integer totalSpreadInt = (Integer)pFact.getPropertyValue(mFactTotalSpreadMeasureName);
      
      Integer occurencesSummaryInt = (Integer) pSummary.getPropertyValue(mSummaryOccurencesMeasureName);
      Double averageSpreadDbl = (Double) pSummary.getPropertyValue(mSummaryAvgSpreadMeasureName);
      double averageSpread = 0.0;

      if (averageSpreadDbl != null) {
        averageSpread = averageSpreadDbl.doubleValue();
      }

      // we can't do anything if we have no occurences or occurencesSummaryInt is 0
      if (occurencesSummaryInt != null && occurencesSummaryInt.doubleValue() != 0.0) {
        double totalSpread = (totalSpreadInt != null) ? totalSpreadInt.doubleValue() : 0.0;
        double occurencesFact = (occurencesFactInt != null) ? occurencesFactInt.doubleValue() : 0.0;
        double occurencesSummary = occurencesSummaryInt.doubleValue();

        if (pAdd) {
          // The updated count minus the fact's occurrences gives the old count, so the old total
          // spread plus the fact's total spread, divided by the new count, is the new average.
          // Example: old count 4 with average 3, and a fact with 2 occurrences and total spread
          // 10; the summary count is already 6, so the result is (4*3 + 10)/6, about 3.667.
          averageSpread = (((occurencesSummary - occurencesFact) * averageSpread) + totalSpread) /
            occurencesSummary;
        }
        else {
          // Reverse of the add: the reduced count plus the fact's occurrences gives the old count,
          // and the fact's total spread is taken out of the old total. Continuing the example,
          // removing that fact from average 3.667, with the count now 4, gives (6*3.667 - 10)/4 =
          // 3.
          averageSpread = (((occurencesSummary + occurencesFact) * averageSpread) - totalSpread) /
            occurencesSummary;
        }
        if (isLoggingDebug()) {
          logDebug("fact totalSpread: " + totalSpread + ", summary occurences: " + occurencesSummary + ", summary averageSpread: " + averageSpread);
        }
      }
      pSummary.setPropertyValue(mSummaryAvgSpreadMeasureName, new Double(averageSpread));
    }
  }

  /**
   * Returns the value of the item's declared natural-key property, so summary keys are built from
   * natural keys rather than repository ids. When no natural key is declared, it throws a
   * RepositoryException, which rolls back the current day and ends the extraction run.
   */
  protected Object getNaturalKey(RepositoryItem pItem) throws RepositoryException {
    String propertyName = getNaturalKeyProperty(pItem.getItemDescriptor());
    if (propertyName == null) {
      throw new RepositoryException("Natural key property for item descriptor " +
                                    pItem.getItemDescriptor() + 
                                    " not declared.");
    }
    else {
      return pItem.getPropertyValue(propertyName);
    }
  }
}
