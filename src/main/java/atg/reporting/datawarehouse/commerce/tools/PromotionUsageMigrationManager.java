package atg.reporting.datawarehouse.commerce.tools;

import atg.adapter.gsa.GSARepository;
import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemNotFoundException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.ShippingAddressContainer;
import atg.commerce.order.ShippingGroup;
import atg.commerce.order.ShippingGroupCommerceItemRelationship;
import atg.commerce.order.ShippingGroupRelationship;
import atg.core.util.Address;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.converter.AddressToRegionTools;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.pipeline.PipelineManagerException;
import atg.service.pipeline.PipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * This component is intended for migration of promotion usage data.
 * Algorithm of the component is the following:
 * 1. Take the natural ids of the orders selected by the SelectOrdersSQLQuery
 * 2. Get all lineItem records of these orders
 * 3. Try to match the lineItem records of each commerce item with the shipping groups
 *    of the item by quantities and destinations.
 * 4. Run the promotion usage pipeline processors that create the promotion usage records.
 *
 * Note that matching is not always possible because of an ambiguity in the data:
 * a commerce item may have several lineItem records with the same quantity and
 * destination. If matching failed for a commerce item, the LineItemPipelineProcessors
 * are run for the whole order instead.
 */
public class PromotionUsageMigrationManager
  extends GenericService
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/tools/PromotionUsageMigrationManager.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Property: PromotionUsageDescriptorName
  private String mPromotionUsageDescriptorName = "promotionUsage";

  /**
   * Name of the repository promotionUsage item descriptor.
   */
  public String getPromotionUsageDescriptorName() { return mPromotionUsageDescriptorName; }

  /**
   * Name of the repository promotionUsage item descriptor.
   */
  public void setPromotionUsageDescriptorName(String pPromotionUsageDescriptorName)
  {
    mPromotionUsageDescriptorName = pPromotionUsageDescriptorName;
  }

  //-------------------------------------
  // Property: LineItemDescriptorName
  private String mLineItemDescriptorName = "lineItem";

  /**
   * Name of the repository lineItem item descriptor.
   */
  public String getLineItemDescriptorName() { return mLineItemDescriptorName; }

  /**
   * Name of the repository lineItem item descriptor.
   */
  public void setLineItemDescriptorName(String pLineItemDescriptorName)
  {
    mLineItemDescriptorName = pLineItemDescriptorName;
  }

  //-------------------------------------
  // Property: NaturalOrderIdPropertyName
  private String mNaturalOrderIdPropertyName = "naturalOrderId";

  /**
   * This property is name of a property in a dimension repository that contains the order's
   * natural id.
   */
  public String getNaturalOrderIdPropertyName() { return mNaturalOrderIdPropertyName; }

  /**
   * This property is name of a property in a dimension repository that contains the order's
   * natural id.
   */
  public void setNaturalOrderIdPropertyName(String pNaturalOrderIdPropertyName)
  {
    mNaturalOrderIdPropertyName = pNaturalOrderIdPropertyName;
  }

  //-------------------------------------
  // Property: DimensionRepository
  private GSARepository mDimensionRepository;

  /**
   * This is the data warehouse's dimension repository.
   */
  public GSARepository getDimensionRepository() { return mDimensionRepository; }

  /**
   * This is the data warehouse's dimension repository.
   */
  public void setDimensionRepository(GSARepository pDimensionRepository)
  {
    mDimensionRepository = pDimensionRepository;
  }

  //-------------------------------------
  // Property: OrderManager
  private OrderManager mOrderManager;

  /**
   * Order manager that is used by this component.
   */
  public OrderManager getOrderManager() { return mOrderManager; }

  /**
   * Order manager that is used by this component.
   */
  public void setOrderManager(OrderManager pOrderManager)
  {
    mOrderManager = pOrderManager;
  }

  //-------------------------------------
  // Property: AddressToRegionTools
  private AddressToRegionTools mAddressToRegionTools;

  /**
   * Instance of AddressToRegionTools service that is used for finding region id by state and
   * country values.
   */
  public AddressToRegionTools getAddressToRegionTools() { return mAddressToRegionTools; }

  /**
   * Instance of AddressToRegionTools service that is used for finding region id by state and
   * country values.
   */
  public void setAddressToRegionTools(AddressToRegionTools pAddressToRegionTools)
  {
    mAddressToRegionTools = pAddressToRegionTools;
  }

  //-------------------------------------
  // Property: OrderPropertyName
  private String mOrderPropertyName;

  /**
   * This the name of a pipeline's parameter that will be used for adding
   * the order to the pipeline.
   */
  public String getOrderPropertyName() { return mOrderPropertyName; }

  /**
   * This the name of a pipeline's parameter that will be used for adding
   * the order to the pipeline.
   */
  public void setOrderPropertyName(String pOrderPropertyName)
  {
    mOrderPropertyName = pOrderPropertyName;
  }

  //-------------------------------------
  // Property: LineItemPipelineProcessors
  private PipelineProcessor[] mLineItemPipelineProcessors;

  /**
   * Pipeline processors that are run for an order when the lineItem records
   * of its commerce items could not be matched with the shipping groups.
   */
  public PipelineProcessor[] getLineItemPipelineProcessors() { return mLineItemPipelineProcessors; }

  /**
   * Pipeline processors that are run for an order when the lineItem records
   * of its commerce items could not be matched with the shipping groups.
   */
  public void setLineItemPipelineProcessors(PipelineProcessor[] pLineItemPipelineProcessors)
  {
    mLineItemPipelineProcessors = pLineItemPipelineProcessors;
  }

  //-------------------------------------
  // Property: LineItemsPropertyName
  private String mLineItemsPropertyName;

  /**
   * This is the name of a pipeline parameter that will be used for adding
   * to the pipeline information about line items for which promotion usage
   * records will be created.
   */
  public String getLineItemsPropertyName() { return mLineItemsPropertyName; }

  /**
   * This is the name of a pipeline parameter that will be used for adding
   * to the pipeline information about line items for which promotion usage
   * records will be created.
   */
  public void setLineItemsPropertyName(String pLineItemsPropertyName)
  {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }

  //-------------------------------------
  // Property: ShippingGroupsPropertyName
  private String mShippingGroupsPropertyName;

  /**
   * This is the name of a pipeline parameter that will be used for adding
   * to the pipeline information about the shipping groups that correspond to
   * to the line items for which promotion usage records will be created.
   */
  public String getShippingGroupsPropertyName() { return mShippingGroupsPropertyName; }

  /**
   * This is the name of a pipeline parameter that will be used for adding
   * to the pipeline information about the shipping groups that correspond to
   * to the line items for which promotion usage records will be created.
   */
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName)
  {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }

  //-------------------------------------
  // Property: LineItemNaturalIdPropertyName
  private String mLineItemNaturalIdPropertyName;

  /**
   * This is the name of a lineItem property which value corresponds to
   * a natural commerce item id.
   */
  public String getLineItemNaturalIdPropertyName() { return mLineItemNaturalIdPropertyName; }

  /**
   * This is the name of a lineItem property which value corresponds to
   * a natural commerce item id.
   */
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName)
  {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }

  //-------------------------------------
  // Property: LineItemCopyProperties
  private Map mLineItemCopyProperties;

  /**
   * This map is a collection of properties that must be copied from
   * the lineItem records of the order to line items
   * that will be used for creating promotion usage records in a data warehouse.
   * Keys of the map are names of properties of the lineItems of the order
   * while value of the map are names of properties of the lineItems that will
   * be put in the pipeline and used for creating promotion usage records.
   */
  public Map getLineItemCopyProperties() { return mLineItemCopyProperties; }

  /**
   * This map is a collection of properties that must be copied from
   * the lineItem records of the order to line items
   * that will be used for creating promotion usage records in a data warehouse.
   * Keys of the map are names of properties of the lineItems of the order
   * while value of the map are names of properties of the lineItems that will
   * be put in the pipeline and used for creating promotion usage records.
   */
  public void setLineItemCopyProperties(Map pLineItemCopyProperties)
  {
    mLineItemCopyProperties = pLineItemCopyProperties;
  }

  //-------------------------------------
  // Property: LineItemOrderProperties
  private Map mLineItemOrderProperties;

  /**
   * LineItemOrderProperties contains data that is used for promotion usage pipelines
   * processors that is for concrete order.
   * Keys of the map are properties of the first lineItem of the order.
   * Value of the map - names of the pipeline parameters the values are put in.
   */
  public Map getLineItemOrderProperties() { return mLineItemOrderProperties; }

  /**
   * LineItemOrderProperties contains data that is used for promotion usage pipelines
   * processors that is for concrete order.
   * Keys of the map are properties of the first lineItem of the order.
   * Value of the map - names of the pipeline parameters the values are put in.
   */
  public void setLineItemOrderProperties(Map pLineItemOrderProperties)
  {
    mLineItemOrderProperties = pLineItemOrderProperties;
  }

  //-------------------------------------
  // Property: RegionDescriptorName
  private String mRegionDescriptorName = "region";

  /**
   * Name of the repository region item descriptor.
   */
  public String getRegionDescriptorName() { return mRegionDescriptorName; }

  /**
   * Name of the repository region item descriptor.
   */
  public void setRegionDescriptorName(String pRegionDescriptorName)
  {
    mRegionDescriptorName = pRegionDescriptorName;
  }

  //-------------------------------------
  // Property: LineItemQuantityPropertyName
  private String mLineItemQuantityPropertyName = "quantity";

  /**
   * This is the lineItem's property name that contains a quantity of
   * the item.
   */
  public String getLineItemQuantityPropertyName() { return mLineItemQuantityPropertyName; }

  /**
   * This is the lineItem's property name that contains a quantity of
   * the item.
   */
  public void setLineItemQuantityPropertyName(String pLineItemQuantityPropertyName)
  {
    mLineItemQuantityPropertyName = pLineItemQuantityPropertyName;
  }

  //-------------------------------------
  // Property: LineItemShippingRegionIdPropertyName
  private String mLineItemShippingRegionIdPropertyName = "shippingRegion.id";

  /**
   * This is the lineItem's property name that contains the id of
   * the item's shipping region.
   */
  public String getLineItemShippingRegionIdPropertyName() { return mLineItemShippingRegionIdPropertyName; }

  /**
   * This is the lineItem's property name that contains the id of
   * the item's shipping region.
   */
  public void setLineItemShippingRegionIdPropertyName(String pLineItemShippingRegionIdPropertyName)
  {
    mLineItemShippingRegionIdPropertyName = pLineItemShippingRegionIdPropertyName;
  }

  //-------------------------------------
  // Property: SelectOrdersSQLQuery
  private String mSelectOrdersSQLQuery;

  public String getSelectOrdersSQLQuery() { return mSelectOrdersSQLQuery; }

  public void setSelectOrdersSQLQuery(String pSelectOrdersSQLQuery)
  {
    mSelectOrdersSQLQuery = pSelectOrdersSQLQuery;
  }

  //-------------------------------------
  // Property: NaturalOrderIdSQLColumnName
  private String mNaturalOrderIdSQLColumnName;

  public String getNaturalOrderIdSQLColumnName() { return mNaturalOrderIdSQLColumnName; }

  public void setNaturalOrderIdSQLColumnName(String pNaturalOrderIdSQLColumnName)
  {
    mNaturalOrderIdSQLColumnName = pNaturalOrderIdSQLColumnName;
  }

  //-------------------------------------
  // Property: PromotionUsageProcessors
  private PipelineProcessor[] mPromotionUsageProcessors;

  public PipelineProcessor[] getPromotionUsageProcessors() { return mPromotionUsageProcessors; }

  public void setPromotionUsageProcessors(PipelineProcessor[] pPromotionUsageProcessors)
  {
    mPromotionUsageProcessors = pPromotionUsageProcessors;
  }

  //-------------------------------------
  // Property: UnspecifiedRegionId
  private String mUnspecifiedRegionId = "0";

  public String getUnspecifiedRegionId() { return mUnspecifiedRegionId; }

  public void setUnspecifiedRegionId(String pUnspecifiedRegionId)
  {
    mUnspecifiedRegionId = pUnspecifiedRegionId;
  }

  //-------------------------------------
  // Property: TransactionManager
  private TransactionManager mTransactionManager;

  /**
   * This transaction manager is used for creating transactions.
   */
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  /**
   * This transaction manager is used for creating transactions.
   */
  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  /**
   * Checks that all properties except TransactionManager are set.
   */
  @Override
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();

    // The start fails with a ServiceException if any required property is null or empty.
    // TransactionManager is not checked.
    checkProperties();
  }

  /**
   * Main method for the class. Launches migration process and creates missing promotion
   * usage facts.
   * @return number of processed orders
   */
  public int load()
  {
    int ordersCount = 0;

    try
    {
      // Get all order ids that have to be processed
      List<String> unprocessedOrders = getUnprocessedOrders();

      RepositoryView lineItemView = mDimensionRepository.getView(mLineItemDescriptorName);
      // Query to get all commerce items for an order
      RqlStatement lineItemsStatement = RqlStatement.parseRqlStatement(
        mNaturalOrderIdPropertyName + "=?0 ORDER BY " + mLineItemNaturalIdPropertyName + " ASC");

      // Go through all orders and create missing promotion usage records for each commerce item
      for (String orderId : unprocessedOrders)
      {
        // Get all commerce items for the given order
        RepositoryItem[] items = lineItemsStatement.executeQuery(lineItemView,
                                                                 new Object[]{ orderId } );
        // A null query result is treated like no rows.
        int itemsCount = ((items != null) ? items.length : 0);
        if (itemsCount == 0)
        {
          if (isLoggingWarning())
            logWarning("Order \"" + orderId + "\" does not have any line items and will be skipped.");

          continue;
        }

        // Stays true unless the order was processed successfully
        boolean rollback = true;

        // Each order is processed in its own transaction
        TransactionDemarcation td = null;
        try
        {
          td = new TransactionDemarcation();
          // A new demarcation is begun for each order, so a failure in one order does not undo
          // others.
          td.begin(mTransactionManager, 4);

          // Exceptions other than TransactionDemarcationException leave this loop and are caught
          // by the outer handler. The finally block still rolls back this order, but no later
          // orders are processed.
          processOrder(orderId, items);

          // The count includes orders that processOrder skipped with only a warning, such as an
          // order that does not exist.
          ordersCount++;
          rollback = false;
        }
        catch (TransactionDemarcationException tde)
        {
          if (isLoggingError())
            logError(tde);
        }
        finally
        {
          try
          {
            // td is null only if its construction failed, and in that case there is nothing to
            // end.
            if (td != null)
              td.end(rollback);
          }
          catch (TransactionDemarcationException tde)
          {
            if (isLoggingError())
              logError(tde);
          }
        } // finally
      } // for (String orderId : unprocessedOrders)
    }
    catch (Exception e)
    {
      if (isLoggingError())
        logError(e);
    }

    return ordersCount;
  } // public int load()


  /**
   * Gets list of unprocessed orders.
   */
  private List<String> getUnprocessedOrders()
    throws RepositoryException
  {
    ArrayList<String> result = new ArrayList<String>();

    Connection c = null;
    Statement s = null;
    ResultSet rs = null;

    try
    {
      c = mDimensionRepository.getDataSource().getConnection();
      s = c.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                            ResultSet.CONCUR_READ_ONLY);

      rs = s.executeQuery(mSelectOrdersSQLQuery);

      // The named column must be present in the query's result, otherwise findColumn throws and no
      // orders are returned.
      int naturalOrderIdIdx = rs.findColumn(mNaturalOrderIdSQLColumnName);

      while (rs.next())
      {
        // Null ids from the query are added as they are.
        String value = rs.getString(naturalOrderIdIdx);
        result.add(value);
      }
    }
    catch (SQLException e)
    {
      // A SQL failure is rethrown as a RepositoryException, and load() stops the whole run on it.
      throw new RepositoryException("Cannot get unprocessed orders", e);
    }
    finally
    {
      // Close errors are ignored so that they cannot hide the result or an earlier exception.
      // However, an error closing rs or s skips the later closes.
      try
      {
        if (rs != null)
          rs.close();
        if (s != null)
          s.close();
        if (c != null)
          c.close();
      }
      catch (SQLException e)
      {}
    }

    return result;
  } // private List<String> getUnprocessedOrders

  /**
   * Checks if there are two or more lineItem records that
   * have the same shipping region and the same quantity.
   * @return true if list is empty or there is no duplicates in the values of
   * quantity and shipping region id properties.
   */
  private boolean checkLineItems(List pLineItems)
    throws PropertyNotFoundException
  {
    // A single lineItem cannot be ambiguous. An empty list also passes, since the loop below adds
    // nothing.
    if (pLineItems.size() == 1)
      return true;

    Set usedKeys = new HashSet();

    for (Iterator it = pLineItems.iterator(); it.hasNext();)
    {
      Object lineItem = it.next();

      Object itemQty = DynamicBeans.getSubPropertyValue(lineItem, mLineItemQuantityPropertyName);
      Object shippingRegionId = DynamicBeans.getSubPropertyValue(lineItem,
                                                                 mLineItemShippingRegionIdPropertyName);
      // The key joins quantity and region id, for example "2:us-ca", and a repeated key means the
      // lineItems are ambiguous. The quantity must not be null, because toString() is called on
      // it.
      String key = itemQty.toString() + ":" + shippingRegionId;
      if (usedKeys.contains(key))
        return false;

      usedKeys.add(key);
    }

    return true;
  } // checkLineItems

  /**
   * Performs migration of data for a given order.
   * @param pLineItems is an array of lineItem records of the order. pLineItems
   *        should be sorted by commerce item natural id in ascending order.
   */
  private void processOrder(String pOrderId, Object[] pLineItems)
    throws Exception
  {
    // Load order. If order cannot be found we'll do nothing and simply return.
    Order order;
    // A missing order is skipped with a warning rather than an error, so load() still counts it
    // and commits.
    if (mOrderManager.orderExists(pOrderId))
      order = mOrderManager.loadOrder(pOrderId);
    else
    {
      if (isLoggingWarning())
        logWarning("Could not find order \"" + pOrderId + "\". It will be skipped.");

      return;
    }

    // This starts as an empty string, so the first lineItem always opens a new group, and the
    // empty items list means no item is processed for it.
    String currentItemId = "";
    boolean isAllShippingGroupsAreMatched = true;
    ArrayList items = new ArrayList();
    ArrayList shippingGroups = new ArrayList();
    try
    {
      for (Object lineItem : pLineItems)
      {
        String itemId = (String) DynamicBeans.getSubPropertyValue(lineItem,
                                                                  mLineItemNaturalIdPropertyName);
        // The lineItems arrive sorted by commerce item id, so a change of id marks the end of one
        // item's group. This grouping relies on that sort order; unsorted input would split an
        // item into several groups.
        if (!currentItemId.equals(itemId))
        {
          if (!items.isEmpty())
          {
            List groups = processCommerceItem(order, currentItemId, items);
            if (groups == null)
            {
              isAllShippingGroupsAreMatched = false;
              // Once any item is ambiguous, matching stops for the whole order. The shipping
              // groups collected so far are then ignored.
              break;
            }

            shippingGroups.addAll(groups);
          }

          items.clear();
          currentItemId = itemId;
        }

        items.add(lineItem);
      }

      // The last item's group is not handled inside the loop, because no further id change follows
      // it.
      if (!items.isEmpty() && isAllShippingGroupsAreMatched)
      {
        List groups = processCommerceItem(order, currentItemId, items);
        if (groups != null)
          shippingGroups.addAll(groups);
        else
          isAllShippingGroupsAreMatched = false;

        items.clear();
      }
    }
    catch (CommerceItemNotFoundException e)
    {
      if (isLoggingWarning())
        logWarning("Could not find commerce item \"" + currentItemId + "\" in order \"" + pOrderId + "\". "
                   + "The order will be skipped.");

      return;
    }

    HashMap pipelineParam = new HashMap();
    // The order goes in under OrderPropertyName, which may be a dotted sub-property path
    // understood by DynamicBeans.
    DynamicBeans.setSubPropertyValue(pipelineParam, mOrderPropertyName, order);

    // Order-level values are read from the first lineItem only. This assumes every lineItem of the
    // order carries the same values for these properties.
    Object lineItem = pLineItems[0];
    for (Iterator it = mLineItemOrderProperties.entrySet().iterator();
         it.hasNext();)
    {
      Map.Entry entry = (Map.Entry)it.next();
      Object value = DynamicBeans.getSubPropertyValue(lineItem, (String)entry.getKey());
      DynamicBeans.setSubPropertyValue(pipelineParam, (String)entry.getValue(), value);
    }

    // A fresh result is used for each order, so errors from one order never leak into the next.
    PipelineResult result = new ManagerPipelineResult();

    // If shipping groups could not be matched, the lineItem pipeline processors are run;
    // otherwise the line items and their shipping groups are put into the pipeline.
    if (!isAllShippingGroupsAreMatched)
    {
      for (int i = 0; i < mLineItemPipelineProcessors.length; i++)
      {
        mLineItemPipelineProcessors[i].runProcess(pipelineParam, result);
        if (result.hasErrors())
          break;
      }
    }
    else
    {
      // In the matched path, each lineItem is copied into a new map that holds only the renamed
      // LineItemCopyProperties, in the same order as the sorted lineItem records.
      Object[] lineItems = new Object[pLineItems.length];

      // The shipping groups array holds one entry for each lineItem, collected item by item, so
      // its indexes line up with lineItems.
      ShippingGroup[] shippingItems = new ShippingGroup[shippingGroups.size()];
      shippingGroups.toArray(shippingItems);

      for (int i = 0; i < lineItems.length; i++)
      {
        Object item = pLineItems[i];

        Map li = new HashMap();
        for (Iterator it = mLineItemCopyProperties.entrySet().iterator();
             it.hasNext();)
        {
          Map.Entry entry = (Map.Entry)it.next();
          Object value = DynamicBeans.getSubPropertyValue(item, (String)entry.getKey());
          DynamicBeans.setSubPropertyValue(li, (String)entry.getValue(), value);
        }

        lineItems[i] = li;
      }

      DynamicBeans.setSubPropertyValue(pipelineParam, mLineItemsPropertyName, lineItems);
      DynamicBeans.setSubPropertyValue(pipelineParam, mShippingGroupsPropertyName, shippingItems);
    }

    // The promotion usage processors run only if the fallback processors, when they ran, reported
    // no errors. All processors share one result, and the first error stops the chain.
    if (!result.hasErrors())
    {
      // Launch each of pipeline processor that create promotion usage records
      for (int i = 0; i < mPromotionUsageProcessors.length; i++)
      {
        mPromotionUsageProcessors[i].runProcess(pipelineParam, result);
        if (result.hasErrors())
          break;
      }
    }

    // If there was an error during processing of the order than we will abort processing
    if (result.hasErrors())
    {
      Object[] errorKeys = result.getErrorKeys();
      if (errorKeys != null)
      {
        String err = "";

        for (int i = 0; i < errorKeys.length; i++)
        {
          Object errorKey = errorKeys[i];
          Object error = result.getError(errorKey);

          // Each error is written on its own line.
          err += "Promotion usage pipeline error: key=" + errorKey + "; error=" + error + "\n";
        }

        throw new PipelineManagerException(err);
      } // if (errorKeys != null)
    }
  } // private void processOrder

  /**
   * Finds the shipping groups for the lineItem records of the order's commerce item.
   * @return list of shipping groups, or null if the lineItem records are ambiguous or one of them
   *         matches no shipping group.
   */
  @SuppressWarnings("unchecked")
  private List processCommerceItem(Order pOrder, String pCommerceItemId, ArrayList pLineItems)
    throws Exception
  {
    // Duplicate quantity:region pairs mean two lineItems could match the same shipping group, so
    // null is returned and the caller switches the whole order to the LineItemPipelineProcessors.
    if (!checkLineItems(pLineItems))
      return null;

    ArrayList result = new ArrayList(pLineItems.size());

    // Commerce item and its shipping group relationships
    CommerceItem ci = pOrder.getCommerceItem(pCommerceItemId);

    List shippingRelationships = ci.getShippingGroupRelationships();
    // If there is only one shipping group for an item then we need not to match
    // promotion usage facts for a commerce item with the shipping groups
    if (shippingRelationships.size() == 1)
    {
      ShippingGroupRelationship rel = (ShippingGroupRelationship) shippingRelationships.get(0);
      ShippingGroup group = rel.getShippingGroup();
      for (int i = 0; i < pLineItems.size(); i++)
        result.add(group);
    }
    else
    {
      ShippingGroup[] groups = new ShippingGroup[shippingRelationships.size()];
      int[] qtys = new int[shippingRelationships.size()];
      String[] regions = new String[shippingRelationships.size()];
      int totalQuantity = 0;
      int remainingIdx = -1;

      RepositoryView regionRepositoryView = mDimensionRepository.getView(mRegionDescriptorName);
      // Go through shipping groups and remember quantities and destinations of the shipping groups.
      // Quantities will be used to differentiate shipping groups for different promotion
      // usage facts and corresponding promotions.
      for (int i = 0; i < shippingRelationships.size(); i++)
      {
        ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship)
          shippingRelationships.get(i);
        ShippingGroup shippingGroup = rel.getShippingGroup();
        groups[i] = shippingGroup;

        // The quantity of the remaining-quantity relationship is calculated
        // after all other relationships are processed.
        if (rel.getRelationshipType() == 101)
        {
          remainingIdx = i;
        }
        else
        {
          // The relationship quantity is narrowed to int so it can be compared with the integer
          // lineItem quantity in the matching loop below.
          int quantity = (int) rel.getQuantity();
          qtys[i] = quantity;
          totalQuantity += quantity;
        }

        // Find destination of the shipping group
        String regionId = mUnspecifiedRegionId;
        if (shippingGroup instanceof ShippingAddressContainer)
        {
          Address shippingAddress = ((ShippingAddressContainer)shippingGroup).getShippingAddress();
          if (shippingAddress != null)
          {
            String state = shippingAddress.getState();
            String country = shippingAddress.getCountry();

            // Find a region item. Look at the findRegion() method of the AddressToRegionTools service.
            // Address of the shipping group is given by two parameters.
            RepositoryItem region = (RepositoryItem) 
                mAddressToRegionTools.findRegion(state, country, regionRepositoryView);
            if (region != null)
              regionId = region.getRepositoryId();
          }
        }

        regions[i] = regionId;
      } // for (int i = 0; i < shippingRelationships.size(); i++)

      // Set remaining quantity for the balance shipping group
      if (remainingIdx != -1)
        qtys[remainingIdx] = (int) ci.getQuantity() - totalQuantity;

      // Go through line items and try to find a shipping group for each of them
      // that references the same destination and has the same quantity.
      // This algorithm does not compare discount amounts or other possible differences.
      for (Iterator it = pLineItems.iterator(); it.hasNext();)
      {
        Object lineItem = it.next();

        // The quantity property must hold an Integer, otherwise the cast throws and the whole
        // order fails.
        int itemQty = ((Integer) DynamicBeans.getSubPropertyValue(lineItem,
            mLineItemQuantityPropertyName)).intValue();
        String itemShippingRegion = DynamicBeans.getSubPropertyValue(lineItem,
            mLineItemShippingRegionIdPropertyName).toString();

        // The first shipping group whose quantity and region both equal the lineItem's is taken.
        // If none matches, nothing is added for this lineItem, and null is returned below.
        for (int i = 0; i < qtys.length; i++)
        {
          // The region ids are compared as strings. The lineItem's region id is converted with
          // toString(), so a lineItem without a shipping region falls back only if it stores the
          // same id as UnspecifiedRegionId.
          if (itemQty == qtys[i]
              && itemShippingRegion.equals(regions[i]))
          {
            result.add(groups[i]);
            break;
          }
        }
      } // for (Iterator it = pLineItems.iterator(); it.hasNext();)

      if (result.size() < pLineItems.size())
        return null;
    }

    return result;
  } // private List processCommerceItem

  /**
   * Checks that all required properties are set.
   */
  private void checkProperties()
    throws ServiceException
  {
    ArrayList<String> unsetProperties = new ArrayList<String>();

    if (mPromotionUsageDescriptorName == null)
      unsetProperties.add("promotionUsageDescroptorName");
    if (mLineItemDescriptorName == null)
      unsetProperties.add("lineItemDescriptorName");
    if (mNaturalOrderIdPropertyName == null)
      unsetProperties.add("naturalOrderIdPropertyName");
    if (mDimensionRepository == null)
      unsetProperties.add("dimensionRepository");
    if (mOrderManager == null)
      unsetProperties.add("orderManager");
    if (mAddressToRegionTools == null)
      unsetProperties.add("addressToRegionTools");
    if (mOrderPropertyName == null)
      unsetProperties.add("orderPropertyName");
    // Both processor arrays and both maps must be non-empty for the service to start, except
    // promotionUsageProcessors, which is checked only for null.
    if (mLineItemPipelineProcessors == null
        || mLineItemPipelineProcessors.length == 0)
      unsetProperties.add("lineItemPipelineProcessors");
    if (mLineItemsPropertyName == null)
      unsetProperties.add("lineItemsPropertyName");
    if (mShippingGroupsPropertyName == null)
      unsetProperties.add("shippingGroupsPropertyName");
    if (mLineItemNaturalIdPropertyName == null)
      unsetProperties.add("lineItemNaturalIdPropertyName");
    if (mLineItemCopyProperties == null
        || mLineItemCopyProperties.isEmpty())
      unsetProperties.add("lineItemCopyProperties");
    if (mLineItemOrderProperties == null
        || mLineItemOrderProperties.isEmpty())
      unsetProperties.add("lineItemOrderProperties");
    if (mRegionDescriptorName == null)
      unsetProperties.add("regionDescriptorName");
    if (mLineItemQuantityPropertyName == null)
      unsetProperties.add("lineItemQuantityPropertyName");
    if (mLineItemShippingRegionIdPropertyName == null)
      unsetProperties.add("lineItemShippingRegionIdPropertyName");
    if (mSelectOrdersSQLQuery == null)
      unsetProperties.add("selectOrdersSQLQuery");
    if (mNaturalOrderIdSQLColumnName == null)
      unsetProperties.add("naturalOrderIdSQLColumnName");
    if (mPromotionUsageProcessors == null)
      unsetProperties.add("promotionUsageProcessors");

    // All missing properties are collected first, so that a single error names every one of them.
    if (unsetProperties.size() != 0)
    {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext())
        message += it.next();
      while (it.hasNext())
        message += ", " + it.next();

      if (isLoggingError())
        logError(message);

      throw new ServiceException(message);
    }
  } // private void checkProperties


  /**
   * An in-memory PipelineResult keyed by error key. A later addError with the same key replaces
   * the earlier error.
   */
  public class ManagerPipelineResult
    implements PipelineResult
  {
    protected HashMap mErrors = new HashMap();

    @Override
    public Object getError(Object pKey) 
    {
      return mErrors.get(pKey); 
    }

    @Override
    public void addError(Object pKey, Object pError)
    {
      mErrors.put(pKey, pError);
    }

    @Override
    public Object[] getErrorKeys()
    {
      // The keys come back in HashMap iteration order, which is unspecified.
      Object[] keys = new Object[mErrors.size()];
      int i = 0;
      for (Iterator it = mErrors.keySet().iterator(); it.hasNext();i++)
        keys[i] = it.next();

      return keys;
    }

    public Object[] getErrors()
    {
      Object[] errors = new Object[mErrors.size()];
      int i = 0;
      for (Iterator it = mErrors.values().iterator(); it.hasNext();i++)
        errors[i] = it.next();

      return errors;
    }
    
    @Override
    public boolean hasErrors()
    {
      return mErrors.size() > 0;
    }

    public void removeError(Object pKey)
    {
      mErrors.remove(pKey);
    }

    /**
     * Errors are copied from another result. Keys already present here are overwritten by the
     * incoming values.
     */
    public void copyInto(PipelineResult pResult)
    {
      // pResult must return a non-null key array, otherwise this loop throws.
      Object[] keys = pResult.getErrorKeys();
      for (int i = 0; i < keys.length; i++)
      {
        Object value = pResult.getError(keys[i]);
        addError(keys[i], value);
      }
    }

    //-------------------------------------
  } // class ManagerPipelineResult

  //-------------------------------------
} // public class PromotionUsageMigrationManager
