package atg.reporting.datawarehouse.commerce;

import atg.commerce.order.OrderManager;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.reporting.datawarehouse.process.DimensionProcessorTools;
import atg.repository.Repository;
import atg.service.pipeline.PipelineManager;

/**
 * Holds the names of event and item properties, plus the shared services, used by the data
 * warehouse commerce processors. One instance can be copied onto another with copyPropertiesTo.
 * equals and hashCode compare every property shown here, including each search-properties array
 * element by element.
 */
public class ProcessorConfiguration
  extends GenericService
{
  /**
   * This field is public, static and not final, so any code can reassign it. mCLASS_VERSION below
   * is a separate, final, package-visible copy.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/ProcessorConfiguration.java#2 $$Change: 651448 $";

  static final String mCLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/ProcessorConfiguration.java#2 $";

  //-------------------------------------
  // property: OrderManager
  //-------------------------------------
  OrderManager mOrderManager;

  /**
   * Get the <code>OrderManager</code> property.
   * @return The OrderManager component used to process orders.
   **/
  public OrderManager getOrderManager() { return mOrderManager; }
  
  /**
   * Set the <code>OrderManager</code> property.
   * @param pOrderManager The OrderManager component used to process orders.
   **/
  public void setOrderManager(OrderManager pOrderManager)
  {
    // The comparison is by reference, not equals. An equal but distinct object is still assigned,
    // and passing the current reference changes nothing. Null is accepted and stored as is.
    if( mOrderManager != pOrderManager ) {
      mOrderManager = pOrderManager;
    }
  }

  //-------------------------------------
  // property: PipelineManager
  //-------------------------------------
  PipelineManager mPipelineManager;

  /**
   * Get the <code>PipelineManager</code> property.
   * @return The PipelineManager shared with the DPS layer, used for
   * processing.
   **/
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  
  /**
   * Set the <code>PipelineManager</code> property.
   * @param pPipelineManager The PipelineManager shared with the DPS layer,
   * used for processing.
   **/
  public void setPipelineManager(PipelineManager pPipelineManager)
  {
    // Same reference-comparison rule as setOrderManager; null is stored without a check.
    if( mPipelineManager != pPipelineManager ) {
      mPipelineManager = pPipelineManager;
    }
  }

  //-------------------------------------
  // property: DataWarehouseRepository
  //-------------------------------------
  Repository mDataWarehouseRepository;

  /**
   * Get the <code>DataWarehouseRepository</code> property.
   * @return Used by time processor to get repeat item objects from time
   * repository.
   **/
  public Repository getDataWarehouseRepository() { return mDataWarehouseRepository; }
  
  /**
   * Set the <code>DataWarehouseRepository</code> property.
   * @param pDataWarehouseRepository Used by time processor to get repeat item
   * objects from time repository.
   **/
  public void setDataWarehouseRepository(Repository pDataWarehouseRepository)
  {
    // Reference comparison only; the repository reference is stored, not copied.
    if( mDataWarehouseRepository != pDataWarehouseRepository ) {
      mDataWarehouseRepository = pDataWarehouseRepository;
    }
  }

  //-------------------------------------
  // property: TimeRepositoryLoader
  //-------------------------------------
  TimeRepositoryLoader mTimeRepositoryLoader;

  /**
   * Get the <code>TimeRepositoryLoader</code> property.
   * @return Used by time processor to get repeat item objects from time
   * repository.
   **/
  public TimeRepositoryLoader getTimeRepositoryLoader() { return mTimeRepositoryLoader; }
  
  /**
   * Set the <code>TimeRepositoryLoader</code> property.
   * @param pTimeRepositoryLoader Used by time processor to get repeat item
   * objects from time repository.
   **/
  public void setTimeRepositoryLoader(TimeRepositoryLoader pTimeRepositoryLoader)
  {
    // Reference comparison only; null clears the loader.
    if( mTimeRepositoryLoader != pTimeRepositoryLoader ) {
      mTimeRepositoryLoader = pTimeRepositoryLoader;
    }
  }

  //-------------------------------------
  // property: PricingTools
  //-------------------------------------
  PricingTools mPricingTools;

  /**
   * Get the <code>PricingTools</code> property.
   * @return PricingTools object, used for calculating remaining price
   * information.
   **/
  public PricingTools getPricingTools() { return mPricingTools; }
  
  /**
   * Set the <code>PricingTools</code> property.
   * @param pPricingTools PricingTools object, used for calculating remaining
   * price information.
   **/
  public void setPricingTools(PricingTools pPricingTools)
  {
    // Reference comparison only; null is accepted.
    if( mPricingTools != pPricingTools ) {
      mPricingTools = pPricingTools;
    }
  }

  //-------------------------------------
  // property: SiteRepositoryName
  //-------------------------------------
  String mSiteRepositoryName;

  /**
   * Get the <code>SiteRepositoryName</code> property.
   * @return This property stores the name of the site repository (generally
   * /atg/multisite/SiteRepository) for the current application. If the
   * application is not using multisite, this can be left empty.
   **/
  public String getSiteRepositoryName() { return mSiteRepositoryName; }
  
  /**
   * Set the <code>SiteRepositoryName</code> property.
   * @param pSiteRepositoryName This property stores the name of the site
   * repository (generally /atg/multisite/SiteRepository) for the current
   * application. If the application is not using multisite, this can be left
   * empty.
   **/
  public void setSiteRepositoryName(String pSiteRepositoryName)
  {
    // Strings are compared by reference here, so an equal string held in a different object still
    // replaces the field. The effect is the same value either way. The getter's description allows
    // this to be left empty when multisite is not used.
    if( mSiteRepositoryName != pSiteRepositoryName ) {
      mSiteRepositoryName = pSiteRepositoryName;
    }
  }

  //-------------------------------------
  // property: DimensionProcessorTools
  //-------------------------------------
  DimensionProcessorTools mDimensionProcessorTools;

  /**
   * Get the <code>DimensionProcessorTools</code> property.
   * @return A component that is used by the ProfileProcessor and the
   * StimuliProcessor to get MemberSegments from a Profile and their relevant
   * MemberSegmentClusters
   **/
  public DimensionProcessorTools getDimensionProcessorTools() { return mDimensionProcessorTools; }
  
  /**
   * Set the <code>DimensionProcessorTools</code> property.
   * @param pDimensionProcessorTools A component that is used by the
   * ProfileProcessor and the StimuliProcessor to get MemberSegments from a
   * Profile and their relevant MemberSegmentClusters
   **/
  public void setDimensionProcessorTools(DimensionProcessorTools pDimensionProcessorTools)
  {
    // Reference comparison only; null is accepted.
    if( mDimensionProcessorTools != pDimensionProcessorTools ) {
      mDimensionProcessorTools = pDimensionProcessorTools;
    }
  }

  //-------------------------------------
  // property: OrderIdPropertyName
  //-------------------------------------
  String mOrderIdPropertyName = "orderId";

  /**
   * Get the <code>OrderIdPropertyName</code> property.
   * @return Name of key property for the Order
   **/
  public String getOrderIdPropertyName() { return mOrderIdPropertyName; }
  
  /**
   * Set the <code>OrderIdPropertyName</code> property.
   * @param pOrderIdPropertyName Name of key property for the Order
   **/
  public void setOrderIdPropertyName(String pOrderIdPropertyName)
  {
    // Reference comparison of strings; a new but equal name is still assigned. This has no visible
    // effect because the value is the same.
    if( mOrderIdPropertyName != pOrderIdPropertyName ) {
      mOrderIdPropertyName = pOrderIdPropertyName;
    }
  }

  //-------------------------------------
  // property: SessionIdPropertyName
  //-------------------------------------
  String mSessionIdPropertyName = "sessionId";

  /**
   * Get the <code>SessionIdPropertyName</code> property.
   * @return Property name for the current session's id. Used by event
   * processors to reference the sessionId of the current event being
   * processed.
   **/
  public String getSessionIdPropertyName() { return mSessionIdPropertyName; }
  
  /**
   * Set the <code>SessionIdPropertyName</code> property.
   * @param pSessionIdPropertyName Property name for the current session's id.
   * Used by event processors to reference the sessionId of the current event
   * being processed.
   **/
  public void setSessionIdPropertyName(String pSessionIdPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSessionIdPropertyName != pSessionIdPropertyName ) {
      mSessionIdPropertyName = pSessionIdPropertyName;
    }
  }

  //-------------------------------------
  // property: OrderPropertyName
  //-------------------------------------
  String mOrderPropertyName = "order";

  /**
   * Get the <code>OrderPropertyName</code> property.
   * @return Name of the property for the order object.
   **/
  public String getOrderPropertyName() { return mOrderPropertyName; }
  
  /**
   * Set the <code>OrderPropertyName</code> property.
   * @param pOrderPropertyName Name of the property for the order object.
   **/
  public void setOrderPropertyName(String pOrderPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mOrderPropertyName != pOrderPropertyName ) {
      mOrderPropertyName = pOrderPropertyName;
    }
  }

  //-------------------------------------
  // property: GeneratedOrderIdPropertyName
  //-------------------------------------
  String mGeneratedOrderIdPropertyName = "generatedOrderId";

  /**
   * Get the <code>GeneratedOrderIdPropertyName</code> property.
   * @return Returned Generated ID property name stored in sessionScope.
   **/
  public String getGeneratedOrderIdPropertyName() { return mGeneratedOrderIdPropertyName; }
  
  /**
   * Set the <code>GeneratedOrderIdPropertyName</code> property.
   * @param pGeneratedOrderIdPropertyName Returned Generated ID property name
   * stored in sessionScope.
   **/
  public void setGeneratedOrderIdPropertyName(String pGeneratedOrderIdPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mGeneratedOrderIdPropertyName != pGeneratedOrderIdPropertyName ) {
      mGeneratedOrderIdPropertyName = pGeneratedOrderIdPropertyName;
    }
  }

  //-------------------------------------
  // property: LineItemsPropertyName
  //-------------------------------------
  String mLineItemsPropertyName = "lineItems";

  /**
   * Get the <code>LineItemsPropertyName</code> property.
   * @return Property name for the list of line items
   **/
  public String getLineItemsPropertyName() { return mLineItemsPropertyName; }
  
  /**
   * Set the <code>LineItemsPropertyName</code> property.
   * @param pLineItemsPropertyName Property name for the list of line items
   **/
  public void setLineItemsPropertyName(String pLineItemsPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLineItemsPropertyName != pLineItemsPropertyName ) {
      mLineItemsPropertyName = pLineItemsPropertyName;
    }
  }

  //-------------------------------------
  // property: ShippingGroupsPropertyName
  //-------------------------------------
  String mShippingGroupsPropertyName = "shippingGroups";

  /**
   * Get the <code>ShippingGroupsPropertyName</code> property.
   * @return Property name for the list of shipping groups
   **/
  public String getShippingGroupsPropertyName() { return mShippingGroupsPropertyName; }
  
  /**
   * Set the <code>ShippingGroupsPropertyName</code> property.
   * @param pShippingGroupsPropertyName Property name for the list of shipping
   * groups
   **/
  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mShippingGroupsPropertyName != pShippingGroupsPropertyName ) {
      mShippingGroupsPropertyName = pShippingGroupsPropertyName;
    }
  }

  //-------------------------------------
  // property: LineItemPipelineChainName
  //-------------------------------------
  String mLineItemPipelineChainName = "lineItem";

  /**
   * Get the <code>LineItemPipelineChainName</code> property.
   * @return  Name of pipeline chain to be used to run lineItemProcessors.
   **/
  public String getLineItemPipelineChainName() { return mLineItemPipelineChainName; }
  
  /**
   * Set the <code>LineItemPipelineChainName</code> property.
   * @param pLineItemPipelineChainName  Name of pipeline chain to be used to
   * run lineItemProcessors.
   **/
  public void setLineItemPipelineChainName(String pLineItemPipelineChainName)
  {
    // The default chain name "lineItem" is the same text as the LineItemPropertyName default. The
    // two properties are independent, so changing one does not change the other.
    if( mLineItemPipelineChainName != pLineItemPipelineChainName ) {
      mLineItemPipelineChainName = pLineItemPipelineChainName;
    }
  }

  //-------------------------------------
  // property: LineItemPropertyName
  //-------------------------------------
  String mLineItemPropertyName = "lineItem";

  /**
   * Get the <code>LineItemPropertyName</code> property.
   * @return Property name for the current line item component
   **/
  public String getLineItemPropertyName() { return mLineItemPropertyName; }
  
  /**
   * Set the <code>LineItemPropertyName</code> property.
   * @param pLineItemPropertyName Property name for the current line item
   * component
   **/
  public void setLineItemPropertyName(String pLineItemPropertyName)
  {
    // Same reference-comparison pattern; this default matches the LineItemPipelineChainName
    // default by text only.
    if( mLineItemPropertyName != pLineItemPropertyName ) {
      mLineItemPropertyName = pLineItemPropertyName;
    }
  }

  //-------------------------------------
  // property: ShippingGroupPropertyName
  //-------------------------------------
  String mShippingGroupPropertyName = "shippingGroup";

  /**
   * Get the <code>ShippingGroupPropertyName</code> property.
   * @return Property name for the current shipping group component.
   **/
  public String getShippingGroupPropertyName() { return mShippingGroupPropertyName; }
  
  /**
   * Set the <code>ShippingGroupPropertyName</code> property.
   * @param pShippingGroupPropertyName Property name for the current shipping
   * group component.
   **/
  public void setShippingGroupPropertyName(String pShippingGroupPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mShippingGroupPropertyName != pShippingGroupPropertyName ) {
      mShippingGroupPropertyName = pShippingGroupPropertyName;
    }
  }

  //-------------------------------------
  // property: CommerceItemPropertyName
  //-------------------------------------
  String mCommerceItemPropertyName = "commerceItem";

  /**
   * Get the <code>CommerceItemPropertyName</code> property.
   * @return Property name for the commerceItem component.
   **/
  public String getCommerceItemPropertyName() { return mCommerceItemPropertyName; }
  
  /**
   * Set the <code>CommerceItemPropertyName</code> property.
   * @param pCommerceItemPropertyName Property name for the commerceItem
   * component.
   **/
  public void setCommerceItemPropertyName(String pCommerceItemPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mCommerceItemPropertyName != pCommerceItemPropertyName ) {
      mCommerceItemPropertyName = pCommerceItemPropertyName;
    }
  }

  //-------------------------------------
  // property: StandardCurrencyCode
  //-------------------------------------
  String mStandardCurrencyCode = "USD";

  /**
   * Get the <code>StandardCurrencyCode</code> property.
   * @return StandardCurrencyCode that is to be used across data warehouse,
   * this is generally USD
   **/
  public String getStandardCurrencyCode() { return mStandardCurrencyCode; }
  
  /**
   * Set the <code>StandardCurrencyCode</code> property.
   * @param pStandardCurrencyCode StandardCurrencyCode that is to be used
   * across data warehouse, this is generally USD
   **/
  public void setStandardCurrencyCode(String pStandardCurrencyCode)
  {
    // The default is "USD". Any string is accepted here, and no currency-code check is made.
    if( mStandardCurrencyCode != pStandardCurrencyCode ) {
      mStandardCurrencyCode = pStandardCurrencyCode;
    }
  }

  //-------------------------------------
  // property: MemberSegmentsPropertyName
  //-------------------------------------
  String mMemberSegmentsPropertyName = "memberSegments";

  /**
   * Get the <code>MemberSegmentsPropertyName</code> property.
   * @return Property name for the MemberSegment component
   **/
  public String getMemberSegmentsPropertyName() { return mMemberSegmentsPropertyName; }
  
  /**
   * Set the <code>MemberSegmentsPropertyName</code> property.
   * @param pMemberSegmentsPropertyName Property name for the MemberSegment
   * component
   **/
  public void setMemberSegmentsPropertyName(String pMemberSegmentsPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mMemberSegmentsPropertyName != pMemberSegmentsPropertyName ) {
      mMemberSegmentsPropertyName = pMemberSegmentsPropertyName;
    }
  }

  //-------------------------------------
  // property: StimuliPropertyName
  //-------------------------------------
  String mStimuliPropertyName = "stimuli";

  /**
   * Get the <code>StimuliPropertyName</code> property.
   * @return Property name for the activated stimuli component
   **/
  public String getStimuliPropertyName() { return mStimuliPropertyName; }
  
  /**
   * Set the <code>StimuliPropertyName</code> property.
   * @param pStimuliPropertyName Property name for the activated stimuli
   * component
   **/
  public void setStimuliPropertyName(String pStimuliPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mStimuliPropertyName != pStimuliPropertyName ) {
      mStimuliPropertyName = pStimuliPropertyName;
    }
  }

  //-------------------------------------
  // property: CustomerPropertyName
  //-------------------------------------
  String mCustomerPropertyName = "user";

  /**
   * Get the <code>CustomerPropertyName</code> property.
   * @return Property name for the Customer Profile component.
   **/
  public String getCustomerPropertyName() { return mCustomerPropertyName; }
  
  /**
   * Set the <code>CustomerPropertyName</code> property.
   * @param pCustomerPropertyName Property name for the Customer Profile
   * component.
   **/
  public void setCustomerPropertyName(String pCustomerPropertyName)
  {
    // The default customer property name is "user", not "customer".
    if( mCustomerPropertyName != pCustomerPropertyName ) {
      mCustomerPropertyName = pCustomerPropertyName;
    }
  }

  //-------------------------------------
  // property: DemographicPropertyName
  //-------------------------------------
  String mDemographicPropertyName = "demographic";

  /**
   * Get the <code>DemographicPropertyName</code> property.
   * @return Name of the demographic event property
   **/
  public String getDemographicPropertyName() { return mDemographicPropertyName; }
  
  /**
   * Set the <code>DemographicPropertyName</code> property.
   * @param pDemographicPropertyName Name of the demographic event property
   **/
  public void setDemographicPropertyName(String pDemographicPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mDemographicPropertyName != pDemographicPropertyName ) {
      mDemographicPropertyName = pDemographicPropertyName;
    }
  }

  //-------------------------------------
  // property: SegmentClusterPropertyName
  //-------------------------------------
  String mSegmentClusterPropertyName = "segmentCluster";

  /**
   * Get the <code>SegmentClusterPropertyName</code> property.
   * @return Name of the segmentCluster event property
   **/
  public String getSegmentClusterPropertyName() { return mSegmentClusterPropertyName; }
  
  /**
   * Set the <code>SegmentClusterPropertyName</code> property.
   * @param pSegmentClusterPropertyName Name of the segmentCluster event
   * property
   **/
  public void setSegmentClusterPropertyName(String pSegmentClusterPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSegmentClusterPropertyName != pSegmentClusterPropertyName ) {
      mSegmentClusterPropertyName = pSegmentClusterPropertyName;
    }
  }

  //-------------------------------------
  // property: StimulusGroupPropertyName
  //-------------------------------------
  String mStimulusGroupPropertyName = "stimulusGroup";

  /**
   * Get the <code>StimulusGroupPropertyName</code> property.
   * @return Name of the stimulusGroup event property
   **/
  public String getStimulusGroupPropertyName() { return mStimulusGroupPropertyName; }
  
  /**
   * Set the <code>StimulusGroupPropertyName</code> property.
   * @param pStimulusGroupPropertyName Name of the stimulusGroup event property
   **/
  public void setStimulusGroupPropertyName(String pStimulusGroupPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mStimulusGroupPropertyName != pStimulusGroupPropertyName ) {
      mStimulusGroupPropertyName = pStimulusGroupPropertyName;
    }
  }

  //-------------------------------------
  // property: SubmittedDayPropertyName
  //-------------------------------------
  String mSubmittedDayPropertyName = "submittedDay";

  /**
   * Get the <code>SubmittedDayPropertyName</code> property.
   * @return Name of the submittedDay event property
   **/
  public String getSubmittedDayPropertyName() { return mSubmittedDayPropertyName; }
  
  /**
   * Set the <code>SubmittedDayPropertyName</code> property.
   * @param pSubmittedDayPropertyName Name of the submittedDay event property
   **/
  public void setSubmittedDayPropertyName(String pSubmittedDayPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSubmittedDayPropertyName != pSubmittedDayPropertyName ) {
      mSubmittedDayPropertyName = pSubmittedDayPropertyName;
    }
  }

  //-------------------------------------
  // property: SubmittedTimePropertyName
  //-------------------------------------
  String mSubmittedTimePropertyName = "submittedTime";

  /**
   * Get the <code>SubmittedTimePropertyName</code> property.
   * @return Name of the submittedTime event property
   **/
  public String getSubmittedTimePropertyName() { return mSubmittedTimePropertyName; }
  
  /**
   * Set the <code>SubmittedTimePropertyName</code> property.
   * @param pSubmittedTimePropertyName Name of the submittedTime event property
   **/
  public void setSubmittedTimePropertyName(String pSubmittedTimePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSubmittedTimePropertyName != pSubmittedTimePropertyName ) {
      mSubmittedTimePropertyName = pSubmittedTimePropertyName;
    }
  }

  //-------------------------------------
  // property: LocalCurrencyPropertyName
  //-------------------------------------
  String mLocalCurrencyPropertyName = "localCurrency";

  /**
   * Get the <code>LocalCurrencyPropertyName</code> property.
   * @return Name of the localCurrency property
   **/
  public String getLocalCurrencyPropertyName() { return mLocalCurrencyPropertyName; }
  
  /**
   * Set the <code>LocalCurrencyPropertyName</code> property.
   * @param pLocalCurrencyPropertyName Name of the localCurrency property
   **/
  public void setLocalCurrencyPropertyName(String pLocalCurrencyPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalCurrencyPropertyName != pLocalCurrencyPropertyName ) {
      mLocalCurrencyPropertyName = pLocalCurrencyPropertyName;
    }
  }

  //-------------------------------------
  // property: CategoryPropertyName
  //-------------------------------------
  String mCategoryPropertyName = "category";

  /**
   * Get the <code>CategoryPropertyName</code> property.
   * @return Return the property name for the Category component that was
   * associated with the event.
   **/
  public String getCategoryPropertyName() { return mCategoryPropertyName; }
  
  /**
   * Set the <code>CategoryPropertyName</code> property.
   * @param pCategoryPropertyName Return the property name for the Category
   * component that was associated with the event.
   **/
  public void setCategoryPropertyName(String pCategoryPropertyName)
  {
    // Same reference-comparison pattern; the default "category" also equals the
    // PromotionCategoryPropertyName default.
    if( mCategoryPropertyName != pCategoryPropertyName ) {
      mCategoryPropertyName = pCategoryPropertyName;
    }
  }

  //-------------------------------------
  // property: OriginSitePropertyName
  //-------------------------------------
  String mOriginSitePropertyName = "originSite";

  /**
   * Get the <code>OriginSitePropertyName</code> property.
   * @return The property name that stores the site the order originated in
   **/
  public String getOriginSitePropertyName() { return mOriginSitePropertyName; }
  
  /**
   * Set the <code>OriginSitePropertyName</code> property.
   * @param pOriginSitePropertyName The property name that stores the site the
   * order originated in
   **/
  public void setOriginSitePropertyName(String pOriginSitePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mOriginSitePropertyName != pOriginSitePropertyName ) {
      mOriginSitePropertyName = pOriginSitePropertyName;
    }
  }

  //-------------------------------------
  // property: SubmittedSitePropertyName
  //-------------------------------------
  String mSubmittedSitePropertyName = "submittedSite";

  /**
   * Get the <code>SubmittedSitePropertyName</code> property.
   * @return The property name that stores the site the order was submitted
   * from
   **/
  public String getSubmittedSitePropertyName() { return mSubmittedSitePropertyName; }
  
  /**
   * Set the <code>SubmittedSitePropertyName</code> property.
   * @param pSubmittedSitePropertyName The property name that stores the site
   * the order was submitted from
   **/
  public void setSubmittedSitePropertyName(String pSubmittedSitePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSubmittedSitePropertyName != pSubmittedSitePropertyName ) {
      mSubmittedSitePropertyName = pSubmittedSitePropertyName;
    }
  }

  //-------------------------------------
  // property: ProductAlreadyExistsInOrderPropertyName
  //-------------------------------------
  String mProductAlreadyExistsInOrderPropertyName = "productAlreadyExistsInOrder";

  /**
   * Get the <code>ProductAlreadyExistsInOrderPropertyName</code> property.
   * @return Property which goes on event indicating that a product is already
   * in order.
   **/
  public String getProductAlreadyExistsInOrderPropertyName() { return mProductAlreadyExistsInOrderPropertyName; }
  
  /**
   * Set the <code>ProductAlreadyExistsInOrderPropertyName</code> property.
   * @param pProductAlreadyExistsInOrderPropertyName Property which goes on
   * event indicating that a product is already in order.
   **/
  public void setProductAlreadyExistsInOrderPropertyName(String pProductAlreadyExistsInOrderPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mProductAlreadyExistsInOrderPropertyName != pProductAlreadyExistsInOrderPropertyName ) {
      mProductAlreadyExistsInOrderPropertyName = pProductAlreadyExistsInOrderPropertyName;
    }
  }

  //-------------------------------------
  // property: OrderProfileIdPropertyName
  //-------------------------------------
  String mOrderProfileIdPropertyName = "order.profileId";

  /**
   * Get the <code>OrderProfileIdPropertyName</code> property.
   * @return Full property path of the id of the profile that owns this order
   **/
  public String getOrderProfileIdPropertyName() { return mOrderProfileIdPropertyName; }
  
  /**
   * Set the <code>OrderProfileIdPropertyName</code> property.
   * @param pOrderProfileIdPropertyName Full property path of the id of the
   * profile that owns this order
   **/
  public void setOrderProfileIdPropertyName(String pOrderProfileIdPropertyName)
  {
    // The default "order.profileId" is a dotted path through the order, unlike the plain names
    // above. A replacement value should keep the path form if callers resolve it as one.
    if( mOrderProfileIdPropertyName != pOrderProfileIdPropertyName ) {
      mOrderProfileIdPropertyName = pOrderProfileIdPropertyName;
    }
  }

  //-------------------------------------
  // property: OrderCreationDatePropertyName
  //-------------------------------------
  String mOrderCreationDatePropertyName = "order.creationDate";

  /**
   * Get the <code>OrderCreationDatePropertyName</code> property.
   * @return Full property path of the timestamp when the order was created.
   **/
  public String getOrderCreationDatePropertyName() { return mOrderCreationDatePropertyName; }
  
  /**
   * Set the <code>OrderCreationDatePropertyName</code> property.
   * @param pOrderCreationDatePropertyName Full property path of the timestamp
   * when the order was created.
   **/
  public void setOrderCreationDatePropertyName(String pOrderCreationDatePropertyName)
  {
    // The default "order.creationDate" is a dotted path in the same style as
    // OrderProfileIdPropertyName.
    if( mOrderCreationDatePropertyName != pOrderCreationDatePropertyName ) {
      mOrderCreationDatePropertyName = pOrderCreationDatePropertyName;
    }
  }

  //-------------------------------------
  // property: OrderSubmittedDatePropertyName
  //-------------------------------------
  String mOrderSubmittedDatePropertyName = "order.submittedDate";

  /**
   * Get the <code>OrderSubmittedDatePropertyName</code> property.
   * @return Full property path of the timestamp when the order was submitted.
   **/
  public String getOrderSubmittedDatePropertyName() { return mOrderSubmittedDatePropertyName; }
  
  /**
   * Set the <code>OrderSubmittedDatePropertyName</code> property.
   * @param pOrderSubmittedDatePropertyName Full property path of the
   * timestamp when the order was submitted.
   **/
  public void setOrderSubmittedDatePropertyName(String pOrderSubmittedDatePropertyName)
  {
    // The default "order.submittedDate" is a dotted path in the same style as
    // OrderProfileIdPropertyName.
    if( mOrderSubmittedDatePropertyName != pOrderSubmittedDatePropertyName ) {
      mOrderSubmittedDatePropertyName = pOrderSubmittedDatePropertyName;
    }
  }

  //-------------------------------------
  // property: PriceInfoTaxPropertyName
  //-------------------------------------
  String mPriceInfoTaxPropertyName = "priceInfo.tax";

  /**
   * Get the <code>PriceInfoTaxPropertyName</code> property.
   * @return Full property path of the tax value on the price info, for use on
   * the order, and commerce item.
   **/
  public String getPriceInfoTaxPropertyName() { return mPriceInfoTaxPropertyName; }
  
  /**
   * Set the <code>PriceInfoTaxPropertyName</code> property.
   * @param pPriceInfoTaxPropertyName Full property path of the tax value on
   * the price info, for use on the order, and commerce item.
   **/
  public void setPriceInfoTaxPropertyName(String pPriceInfoTaxPropertyName)
  {
    // The default "priceInfo.tax" is a path with no "order." prefix. Its description says it is
    // applied to both the order and the commerce item.
    if( mPriceInfoTaxPropertyName != pPriceInfoTaxPropertyName ) {
      mPriceInfoTaxPropertyName = pPriceInfoTaxPropertyName;
    }
  }

  //-------------------------------------
  // property: CommerceItemsPropertyName
  //-------------------------------------
  String mCommerceItemsPropertyName = "commerceItems";

  /**
   * Get the <code>CommerceItemsPropertyName</code> property.
   * @return Full property path of the commerce items for the order
   **/
  public String getCommerceItemsPropertyName() { return mCommerceItemsPropertyName; }
  
  /**
   * Set the <code>CommerceItemsPropertyName</code> property.
   * @param pCommerceItemsPropertyName Full property path of the commerce items
   * for the order
   **/
  public void setCommerceItemsPropertyName(String pCommerceItemsPropertyName)
  {
    // The default "commerceItems" has no "order." prefix, although its description calls it a full
    // path.
    if( mCommerceItemsPropertyName != pCommerceItemsPropertyName ) {
      mCommerceItemsPropertyName = pCommerceItemsPropertyName;
    }
  }

  //-------------------------------------
  // property: ManualAdjustmentsPropertyName
  //-------------------------------------
  String mManualAdjustmentsPropertyName = "order.manualAdjustments";

  /**
   * Get the <code>ManualAdjustmentsPropertyName</code> property.
   * @return Full property path of the manualAdjustments for the order
   **/
  public String getManualAdjustmentsPropertyName() { return mManualAdjustmentsPropertyName; }
  
  /**
   * Set the <code>ManualAdjustmentsPropertyName</code> property.
   * @param pManualAdjustmentsPropertyName Full property path of the
   * manualAdjustments for the order
   **/
  public void setManualAdjustmentsPropertyName(String pManualAdjustmentsPropertyName)
  {
    // The default "order.manualAdjustments" is a dotted path under the order.
    if( mManualAdjustmentsPropertyName != pManualAdjustmentsPropertyName ) {
      mManualAdjustmentsPropertyName = pManualAdjustmentsPropertyName;
    }
  }

  //-------------------------------------
  // property: ManualAdjustmentsDebitPropertyName
  //-------------------------------------
  String mManualAdjustmentsDebitPropertyName = "manualAdjustmentsDebitTotal";

  /**
   * Get the <code>ManualAdjustmentsDebitPropertyName</code> property.
   * @return The name of the property to apply a manual adjustment total
   * debit value
   **/
  public String getManualAdjustmentsDebitPropertyName() { return mManualAdjustmentsDebitPropertyName; }
  
  /**
   * Set the <code>ManualAdjustmentsDebitPropertyName</code> property.
   * @param pManualAdjustmentsDebitPropertyName The name of the property to
   * apply a manual adjustment total debit value
   **/
  public void setManualAdjustmentsDebitPropertyName(String pManualAdjustmentsDebitPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mManualAdjustmentsDebitPropertyName != pManualAdjustmentsDebitPropertyName ) {
      mManualAdjustmentsDebitPropertyName = pManualAdjustmentsDebitPropertyName;
    }
  }

  //-------------------------------------
  // property: ManualAdjustmentsCreditPropertyName
  //-------------------------------------
  String mManualAdjustmentsCreditPropertyName = "manualAdjustmentsCreditTotal";

  /**
   * Get the <code>ManualAdjustmentsCreditPropertyName</code> property.
   * @return The name of the property to apply a manual adjustment total credit
   * value
   **/
  public String getManualAdjustmentsCreditPropertyName() { return mManualAdjustmentsCreditPropertyName; }
  
  /**
   * Set the <code>ManualAdjustmentsCreditPropertyName</code> property.
   * @param pManualAdjustmentsCreditPropertyName The name of the property to
   * apply a manual adjustment total credit value
   **/
  public void setManualAdjustmentsCreditPropertyName(String pManualAdjustmentsCreditPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mManualAdjustmentsCreditPropertyName != pManualAdjustmentsCreditPropertyName ) {
      mManualAdjustmentsCreditPropertyName = pManualAdjustmentsCreditPropertyName;
    }
  }

  //-------------------------------------
  // property: UserLookupParametersPropertyName
  //-------------------------------------
  String mUserLookupParametersPropertyName = "userLookupSearchParameters";

  /**
   * Get the <code>UserLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getUserLookupParametersPropertyName() { return mUserLookupParametersPropertyName; }
  
  /**
   * Set the <code>UserLookupParametersPropertyName</code> property.
   * @param pUserLookupParametersPropertyName Property name which can be used
   * to set the search parameters on the QueryEvent.
   **/
  public void setUserLookupParametersPropertyName(String pUserLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mUserLookupParametersPropertyName != pUserLookupParametersPropertyName ) {
      mUserLookupParametersPropertyName = pUserLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: CurrencyLookupParametersPropertyName
  //-------------------------------------
  String mCurrencyLookupParametersPropertyName = "currencyLookupSearchParameters";

  /**
   * Get the <code>CurrencyLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getCurrencyLookupParametersPropertyName() { return mCurrencyLookupParametersPropertyName; }
  
  /**
   * Set the <code>CurrencyLookupParametersPropertyName</code> property.
   * @param pCurrencyLookupParametersPropertyName Property name which can be
   * used to set the search parameters on the QueryEvent.
   **/
  public void setCurrencyLookupParametersPropertyName(String pCurrencyLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mCurrencyLookupParametersPropertyName != pCurrencyLookupParametersPropertyName ) {
      mCurrencyLookupParametersPropertyName = pCurrencyLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: ProductLookupParametersPropertyName
  //-------------------------------------
  String mProductLookupParametersPropertyName = "productLookupSearchParameters";

  /**
   * Get the <code>ProductLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getProductLookupParametersPropertyName() { return mProductLookupParametersPropertyName; }
  
  /**
   * Set the <code>ProductLookupParametersPropertyName</code> property.
   * @param pProductLookupParametersPropertyName Property name which can be
   * used to set the search parameters on the QueryEvent.
   **/
  public void setProductLookupParametersPropertyName(String pProductLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mProductLookupParametersPropertyName != pProductLookupParametersPropertyName ) {
      mProductLookupParametersPropertyName = pProductLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: SkuLookupParametersPropertyName
  //-------------------------------------
  String mSkuLookupParametersPropertyName = "skuLookupSearchParameters";

  /**
   * Get the <code>SkuLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getSkuLookupParametersPropertyName() { return mSkuLookupParametersPropertyName; }
  
  /**
   * Set the <code>SkuLookupParametersPropertyName</code> property.
   * @param pSkuLookupParametersPropertyName Property name which can be used
   * to set the search parameters on the QueryEvent.
   **/
  public void setSkuLookupParametersPropertyName(String pSkuLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSkuLookupParametersPropertyName != pSkuLookupParametersPropertyName ) {
      mSkuLookupParametersPropertyName = pSkuLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: CategoryLookupParametersPropertyName
  //-------------------------------------
  String mCategoryLookupParametersPropertyName = "categoryLookupSearchParameters";

  /**
   * Get the <code>CategoryLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getCategoryLookupParametersPropertyName() { return mCategoryLookupParametersPropertyName; }
  
  /**
   * Set the <code>CategoryLookupParametersPropertyName</code> property.
   * @param pCategoryLookupParametersPropertyName Property name which can be
   * used to set the search parameters on the QueryEvent.
   **/
  public void setCategoryLookupParametersPropertyName(String pCategoryLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mCategoryLookupParametersPropertyName != pCategoryLookupParametersPropertyName ) {
      mCategoryLookupParametersPropertyName = pCategoryLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: StimulusLookupParametersPropertyName
  //-------------------------------------
  String mStimulusLookupParametersPropertyName = "stimulusLookupSearchParameters";

  /**
   * Get the <code>StimulusLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the QueryEvent.
   **/
  public String getStimulusLookupParametersPropertyName() { return mStimulusLookupParametersPropertyName; }
  
  /**
   * Set the <code>StimulusLookupParametersPropertyName</code> property.
   * @param pStimulusLookupParametersPropertyName Property name which can be
   * used to set the search parameters on the QueryEvent.
   **/
  public void setStimulusLookupParametersPropertyName(String pStimulusLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mStimulusLookupParametersPropertyName != pStimulusLookupParametersPropertyName ) {
      mStimulusLookupParametersPropertyName = pStimulusLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: CustomerLookupProcessorSearchProperties
  //-------------------------------------
  String [] mCustomerLookupProcessorSearchProperties;

  /**
   * Get the <code>CustomerLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getCustomerLookupProcessorSearchProperties() { return mCustomerLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>CustomerLookupProcessorSearchProperties</code> property.
   * @param pCustomerLookupProcessorSearchProperties Array containing the
   * names of properties to return from the QueryEvent. These properties will
   * be set when the event returns from the QueryProcessor.
   **/
  public void setCustomerLookupProcessorSearchProperties(String [] pCustomerLookupProcessorSearchProperties)
  {
    // The array reference is stored without copying. Later changes to the caller's array show
    // through this getter, and they also change equals and hashCode results. The field has no
    // default, so it is null until set.
    if( mCustomerLookupProcessorSearchProperties != pCustomerLookupProcessorSearchProperties ) {
      mCustomerLookupProcessorSearchProperties = pCustomerLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: SiteVisitorLookupProcessorSearchProperties
  //-------------------------------------
  String [] mSiteVisitorLookupProcessorSearchProperties;

  /**
   * Get the <code>SiteVisitorLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getSiteVisitorLookupProcessorSearchProperties() { return mSiteVisitorLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>SiteVisitorLookupProcessorSearchProperties</code> property.
   * @param pSiteVisitorLookupProcessorSearchProperties Array containing the
   * names of properties to return from the QueryEvent. These properties will
   * be set when the event returns from the QueryProcessor.
   **/
  public void setSiteVisitorLookupProcessorSearchProperties(String [] pSiteVisitorLookupProcessorSearchProperties)
  {
    // The array is stored by reference, as with the customer search properties; it is null until
    // set.
    if( mSiteVisitorLookupProcessorSearchProperties != pSiteVisitorLookupProcessorSearchProperties ) {
      mSiteVisitorLookupProcessorSearchProperties = pSiteVisitorLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: CurrencyLookupProcessorSearchProperties
  //-------------------------------------
  String [] mCurrencyLookupProcessorSearchProperties;

  /**
   * Get the <code>CurrencyLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getCurrencyLookupProcessorSearchProperties() { return mCurrencyLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>CurrencyLookupProcessorSearchProperties</code> property.
   * @param pCurrencyLookupProcessorSearchProperties Array containing the
   * names of properties to return from the QueryEvent. These properties will
   * be set when the event returns from the QueryProcessor.
   **/
  public void setCurrencyLookupProcessorSearchProperties(String [] pCurrencyLookupProcessorSearchProperties)
  {
    // The array is stored by reference, as with the customer search properties; it is null until
    // set.
    if( mCurrencyLookupProcessorSearchProperties != pCurrencyLookupProcessorSearchProperties ) {
      mCurrencyLookupProcessorSearchProperties = pCurrencyLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: ProductLookupProcessorSearchProperties
  //-------------------------------------
  String [] mProductLookupProcessorSearchProperties;

  /**
   * Get the <code>ProductLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getProductLookupProcessorSearchProperties() { return mProductLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>ProductLookupProcessorSearchProperties</code> property.
   * @param pProductLookupProcessorSearchProperties Array containing the names
   * of properties to return from the QueryEvent. These properties will be set
   * when the event returns from the QueryProcessor.
   **/
  public void setProductLookupProcessorSearchProperties(String [] pProductLookupProcessorSearchProperties)
  {
    // The array is stored by reference, as with the customer search properties; it is null until
    // set.
    if( mProductLookupProcessorSearchProperties != pProductLookupProcessorSearchProperties ) {
      mProductLookupProcessorSearchProperties = pProductLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: SkuLookupProcessorSearchProperties
  //-------------------------------------
  String [] mSkuLookupProcessorSearchProperties;

  /**
   * Get the <code>SkuLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getSkuLookupProcessorSearchProperties() { return mSkuLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>SkuLookupProcessorSearchProperties</code> property.
   * @param pSkuLookupProcessorSearchProperties Array containing the names of
   * properties to return from the QueryEvent. These properties will be set
   * when the event returns from the QueryProcessor.
   **/
  public void setSkuLookupProcessorSearchProperties(String [] pSkuLookupProcessorSearchProperties)
  {
    // The array is stored by reference, as with the customer search properties; it is null until
    // set.
    if( mSkuLookupProcessorSearchProperties != pSkuLookupProcessorSearchProperties ) {
      mSkuLookupProcessorSearchProperties = pSkuLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: CategoryLookupProcessorSearchProperties
  //-------------------------------------
  String [] mCategoryLookupProcessorSearchProperties;

  /**
   * Get the <code>CategoryLookupProcessorSearchProperties</code> property.
   * @return Array containing the names of properties to return from the
   * QueryEvent. These properties will be set when the event returns from the
   * QueryProcessor.
   **/
  public String [] getCategoryLookupProcessorSearchProperties() { return mCategoryLookupProcessorSearchProperties; }
  
  /**
   * Set the <code>CategoryLookupProcessorSearchProperties</code> property.
   * @param pCategoryLookupProcessorSearchProperties Array containing the
   * names of properties to return from the QueryEvent. These properties will
   * be set when the event returns from the QueryProcessor.
   **/
  public void setCategoryLookupProcessorSearchProperties(String [] pCategoryLookupProcessorSearchProperties)
  {
    // The array is stored by reference, as with the customer search properties; it is null until
    // set.
    if( mCategoryLookupProcessorSearchProperties != pCategoryLookupProcessorSearchProperties ) {
      mCategoryLookupProcessorSearchProperties = pCategoryLookupProcessorSearchProperties;
    }
  }

  //-------------------------------------
  // property: LocalLineItemDiscountAmountPropertyName
  //-------------------------------------
  String mLocalLineItemDiscountAmountPropertyName = "localLineItemDiscountAmount";

  /**
   * Get the <code>LocalLineItemDiscountAmountPropertyName</code> property.
   * @return Localized currency used for the line item discount amount
   **/
  public String getLocalLineItemDiscountAmountPropertyName() { return mLocalLineItemDiscountAmountPropertyName; }
  
  /**
   * Set the <code>LocalLineItemDiscountAmountPropertyName</code> property.
   * @param pLocalLineItemDiscountAmountPropertyName Localized currency used
   * for the line item discount amount
   **/
  public void setLocalLineItemDiscountAmountPropertyName(String pLocalLineItemDiscountAmountPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalLineItemDiscountAmountPropertyName != pLocalLineItemDiscountAmountPropertyName ) {
      mLocalLineItemDiscountAmountPropertyName = pLocalLineItemDiscountAmountPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalLineItemGrossRevenuePropertyName
  //-------------------------------------
  String mLocalLineItemGrossRevenuePropertyName = "localLineItemGrossRevenue";

  /**
   * Get the <code>LocalLineItemGrossRevenuePropertyName</code> property.
   * @return Localized currency used for the line item gross revenue
   **/
  public String getLocalLineItemGrossRevenuePropertyName() { return mLocalLineItemGrossRevenuePropertyName; }
  
  /**
   * Set the <code>LocalLineItemGrossRevenuePropertyName</code> property.
   * @param pLocalLineItemGrossRevenuePropertyName Localized currency used for
   * the line item gross revenue
   **/
  public void setLocalLineItemGrossRevenuePropertyName(String pLocalLineItemGrossRevenuePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalLineItemGrossRevenuePropertyName != pLocalLineItemGrossRevenuePropertyName ) {
      mLocalLineItemGrossRevenuePropertyName = pLocalLineItemGrossRevenuePropertyName;
    }
  }

  //-------------------------------------
  // property: LocalLineItemNetRevenuePropertyName
  //-------------------------------------
  String mLocalLineItemNetRevenuePropertyName = "localLineItemNetRevenue";

  /**
   * Get the <code>LocalLineItemNetRevenuePropertyName</code> property.
   * @return Localized currency used for the line item net revenue
   **/
  public String getLocalLineItemNetRevenuePropertyName() { return mLocalLineItemNetRevenuePropertyName; }
  
  /**
   * Set the <code>LocalLineItemNetRevenuePropertyName</code> property.
   * @param pLocalLineItemNetRevenuePropertyName Localized currency used for
   * the line item net revenue
   **/
  public void setLocalLineItemNetRevenuePropertyName(String pLocalLineItemNetRevenuePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalLineItemNetRevenuePropertyName != pLocalLineItemNetRevenuePropertyName ) {
      mLocalLineItemNetRevenuePropertyName = pLocalLineItemNetRevenuePropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderDiscountAmountAllocationPropertyName
  //-------------------------------------
  String mLocalOrderDiscountAmountAllocationPropertyName = "localOrderDiscountAmountAllocation";

  /**
   * Get the <code>LocalOrderDiscountAmountAllocationPropertyName</code> property.
   * @return Localized currency used for the order discount amount allocation
   **/
  public String getLocalOrderDiscountAmountAllocationPropertyName() { return mLocalOrderDiscountAmountAllocationPropertyName; }
  
  /**
   * Set the <code>LocalOrderDiscountAmountAllocationPropertyName</code>
   * property.
   * @param pLocalOrderDiscountAmountAllocationPropertyName Localized currency
   * used for the order discount amount allocation
   **/
  public void setLocalOrderDiscountAmountAllocationPropertyName(String pLocalOrderDiscountAmountAllocationPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderDiscountAmountAllocationPropertyName != pLocalOrderDiscountAmountAllocationPropertyName ) {
      mLocalOrderDiscountAmountAllocationPropertyName = pLocalOrderDiscountAmountAllocationPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderNetRevenuePropertyName
  //-------------------------------------
  String mLocalOrderNetRevenuePropertyName = "localOrderNetRevenue";

  /**
   * Get the <code>LocalOrderNetRevenuePropertyName</code> property.
   * @return Localized currency used for the order net revenue
   **/
  public String getLocalOrderNetRevenuePropertyName() { return mLocalOrderNetRevenuePropertyName; }
  
  /**
   * Set the <code>LocalOrderNetRevenuePropertyName</code> property.
   * @param pLocalOrderNetRevenuePropertyName Localized currency used for the
   * order net revenue
   **/
  public void setLocalOrderNetRevenuePropertyName(String pLocalOrderNetRevenuePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderNetRevenuePropertyName != pLocalOrderNetRevenuePropertyName ) {
      mLocalOrderNetRevenuePropertyName = pLocalOrderNetRevenuePropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderShippingAllocationPropertyName
  //-------------------------------------
  String mLocalOrderShippingAllocationPropertyName = "localOrderShippingAllocation";

  /**
   * Get the <code>LocalOrderShippingAllocationPropertyName</code> property.
   * @return Localized currency used for the order shipping allocation
   **/
  public String getLocalOrderShippingAllocationPropertyName() { return mLocalOrderShippingAllocationPropertyName; }
  
  /**
   * Set the <code>LocalOrderShippingAllocationPropertyName</code> property.
   * @param pLocalOrderShippingAllocationPropertyName Localized currency used
   * for the order shipping allocation
   **/
  public void setLocalOrderShippingAllocationPropertyName(String pLocalOrderShippingAllocationPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderShippingAllocationPropertyName != pLocalOrderShippingAllocationPropertyName ) {
      mLocalOrderShippingAllocationPropertyName = pLocalOrderShippingAllocationPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderTaxAllocationPropertyName
  //-------------------------------------
  String mLocalOrderTaxAllocationPropertyName = "localOrderTaxAllocation";

  /**
   * Get the <code>LocalOrderTaxAllocationPropertyName</code> property.
   * @return Localized currency used for the order tax allocation
   **/
  public String getLocalOrderTaxAllocationPropertyName() { return mLocalOrderTaxAllocationPropertyName; }
  
  /**
   * Set the <code>LocalOrderTaxAllocationPropertyName</code> property.
   * @param pLocalOrderTaxAllocationPropertyName Localized currency used for
   * the order tax allocation
   **/
  public void setLocalOrderTaxAllocationPropertyName(String pLocalOrderTaxAllocationPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderTaxAllocationPropertyName != pLocalOrderTaxAllocationPropertyName ) {
      mLocalOrderTaxAllocationPropertyName = pLocalOrderTaxAllocationPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalUnitPricePropertyName
  //-------------------------------------
  String mLocalUnitPricePropertyName = "localUnitPrice";

  /**
   * Get the <code>LocalUnitPricePropertyName</code> property.
   * @return Localized currency used for the unit price
   **/
  public String getLocalUnitPricePropertyName() { return mLocalUnitPricePropertyName; }
  
  /**
   * Set the <code>LocalUnitPricePropertyName</code> property.
   * @param pLocalUnitPricePropertyName Localized currency used for the unit
   * price
   **/
  public void setLocalUnitPricePropertyName(String pLocalUnitPricePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalUnitPricePropertyName != pLocalUnitPricePropertyName ) {
      mLocalUnitPricePropertyName = pLocalUnitPricePropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderManualAdjustmentDebitTotalAllocationPropertyName
  //-------------------------------------
  String mLocalOrderManualAdjustmentDebitTotalAllocationPropertyName = "localOrderManualAdjustmentDebitTotalAllocation";

  /**
   * Get the <code>LocalOrderManualAdjustmentDebitTotalAllocationPropertyName</code> property.
   * @return Localized currency used for the line item manual adjustment debit
   * allocation
   **/
  public String getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() { return mLocalOrderManualAdjustmentDebitTotalAllocationPropertyName; }
  
  /**
   * Set the <code>LocalOrderManualAdjustmentDebitTotalAllocationPropertyName</code> property.
   * @param pLocalOrderManualAdjustmentDebitTotalAllocationPropertyName
   * Localized currency used for the line item manual adjustment debit
   * allocation
   **/
  public void setLocalOrderManualAdjustmentDebitTotalAllocationPropertyName(String pLocalOrderManualAdjustmentDebitTotalAllocationPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderManualAdjustmentDebitTotalAllocationPropertyName != pLocalOrderManualAdjustmentDebitTotalAllocationPropertyName ) {
      mLocalOrderManualAdjustmentDebitTotalAllocationPropertyName = pLocalOrderManualAdjustmentDebitTotalAllocationPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalOrderManualAdjustmentCreditTotalAllocationPropertyName
  //-------------------------------------
  String mLocalOrderManualAdjustmentCreditTotalAllocationPropertyName = "localOrderManualAdjustmentCreditTotalAllocation";

  /**
   * Get the <code>LocalOrderManualAdjustmentCreditTotalAllocationPropertyName</code> property.
   * @return Localized currency used for the line item manual adjustment credit
   * allocation
   **/
  public String getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() { return mLocalOrderManualAdjustmentCreditTotalAllocationPropertyName; }
  
  /**
   * Set the <code>LocalOrderManualAdjustmentCreditTotalAllocationPropertyName</code> property.
   * @param pLocalOrderManualAdjustmentCreditTotalAllocationPropertyName
   * Localized currency used for the line item manual adjustment credit
   * allocation
   **/
  public void setLocalOrderManualAdjustmentCreditTotalAllocationPropertyName(String pLocalOrderManualAdjustmentCreditTotalAllocationPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalOrderManualAdjustmentCreditTotalAllocationPropertyName != pLocalOrderManualAdjustmentCreditTotalAllocationPropertyName ) {
      mLocalOrderManualAdjustmentCreditTotalAllocationPropertyName = pLocalOrderManualAdjustmentCreditTotalAllocationPropertyName;
    }
  }

  //-------------------------------------
  // property: LocalLineItemPriceOverrideAmountPropertyName
  //-------------------------------------
  String mLocalLineItemPriceOverrideAmountPropertyName = "localLineItemPriceOverrideAmount";

  /**
   * Get the <code>LocalLineItemPriceOverrideAmountPropertyName</code> property.
   * @return Name of the localized line item price override amount
   * property on line item fact
   **/
  public String getLocalLineItemPriceOverrideAmountPropertyName() { return mLocalLineItemPriceOverrideAmountPropertyName; }
  
  /**
   * Set the <code>LocalLineItemPriceOverrideAmountPropertyName</code> property.
   * @param pLocalLineItemPriceOverrideAmountPropertyName Name of the
   * localized line item price override amount property on line item fact
   **/
  public void setLocalLineItemPriceOverrideAmountPropertyName(String pLocalLineItemPriceOverrideAmountPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLocalLineItemPriceOverrideAmountPropertyName != pLocalLineItemPriceOverrideAmountPropertyName ) {
      mLocalLineItemPriceOverrideAmountPropertyName = pLocalLineItemPriceOverrideAmountPropertyName;
    }
  }

  //-------------------------------------
  // property: ProductPropertyName
  //-------------------------------------
  String mProductPropertyName = "product";

  /**
   * Get the <code>ProductPropertyName</code> property.
   * @return The property name of the product in an event
   **/
  public String getProductPropertyName() { return mProductPropertyName; }
  
  /**
   * Set the <code>ProductPropertyName</code> property.
   * @param pProductPropertyName The property name of the product in an event
   **/
  public void setProductPropertyName(String pProductPropertyName)
  {
    // The default "product" is also the PromotionProductPropertyName default, but the two are set
    // separately.
    if( mProductPropertyName != pProductPropertyName ) {
      mProductPropertyName = pProductPropertyName;
    }
  }

  //-------------------------------------
  // property: SkuPropertyName
  //-------------------------------------
  String mSkuPropertyName = "sku";

  /**
   * Get the <code>SkuPropertyName</code> property.
   * @return The property name of the sku in an event
   **/
  public String getSkuPropertyName() { return mSkuPropertyName; }
  
  /**
   * Set the <code>SkuPropertyName</code> property.
   * @param pSkuPropertyName The property name of the sku in an event
   **/
  public void setSkuPropertyName(String pSkuPropertyName)
  {
    // The default "sku" is also the PromotionSkuPropertyName default, but the two are set
    // separately.
    if( mSkuPropertyName != pSkuPropertyName ) {
      mSkuPropertyName = pSkuPropertyName;
    }
  }

  //-------------------------------------
  // property: QuestionPropertyName
  //-------------------------------------
  String mQuestionPropertyName = "question";

  /**
   * Get the <code>QuestionPropertyName</code> property.
   * @return The property name of the question in an event
   **/
  public String getQuestionPropertyName() { return mQuestionPropertyName; }
  
  /**
   * Set the <code>QuestionPropertyName</code> property.
   * @param pQuestionPropertyName The property name of the question in an
   * event
   **/
  public void setQuestionPropertyName(String pQuestionPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mQuestionPropertyName != pQuestionPropertyName ) {
      mQuestionPropertyName = pQuestionPropertyName;
    }
  }

  //-------------------------------------
  // property: ItemAddedSitePropertyName
  //-------------------------------------
  String mItemAddedSitePropertyName = "itemAddedSite";

  /**
   * Get the <code>ItemAddedSitePropertyName</code> property.
   * @return The property name of the site where the item was added.
   **/
  public String getItemAddedSitePropertyName() { return mItemAddedSitePropertyName; }
  
  /**
   * Set the <code>ItemAddedSitePropertyName</code> property.
   * @param pItemAddedSitePropertyName The property name of the site where the
   * item was added.
   **/
  public void setItemAddedSitePropertyName(String pItemAddedSitePropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mItemAddedSitePropertyName != pItemAddedSitePropertyName ) {
      mItemAddedSitePropertyName = pItemAddedSitePropertyName;
    }
  }

  //-------------------------------------
  // property: SiteVisitPropertyName
  //-------------------------------------
  String mSiteVisitPropertyName = "siteVisit";

  /**
   * Get the <code>SiteVisitPropertyName</code> property.
   * @return The property name of the site visit component in an event
   **/
  public String getSiteVisitPropertyName() { return mSiteVisitPropertyName; }
  
  /**
   * Set the <code>SiteVisitPropertyName</code> property.
   * @param pSiteVisitPropertyName The property name of the site visit
   * component in an event
   **/
  public void setSiteVisitPropertyName(String pSiteVisitPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSiteVisitPropertyName != pSiteVisitPropertyName ) {
      mSiteVisitPropertyName = pSiteVisitPropertyName;
    }
  }

  //-------------------------------------
  // property: ShippingRegionPropertyName
  //-------------------------------------
  String mShippingRegionPropertyName = "shippingRegion";

  /**
   * Get the <code>ShippingRegionPropertyName</code> property.
   * @return The property name of the shippingRegion in an event
   **/
  public String getShippingRegionPropertyName() { return mShippingRegionPropertyName; }
  
  /**
   * Set the <code>ShippingRegionPropertyName</code> property.
   * @param pShippingRegionPropertyName The property name of the shippingRegion
   * in an event
   **/
  public void setShippingRegionPropertyName(String pShippingRegionPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mShippingRegionPropertyName != pShippingRegionPropertyName ) {
      mShippingRegionPropertyName = pShippingRegionPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionGroupPropertyName
  //-------------------------------------
  String mPromotionGroupPropertyName = "promotionGroup";

  /**
   * Get the <code>PromotionGroupPropertyName</code> property.
   * @return Name of a property, which contains PromotionGroup (this will be
   * placed on the submitted order event)
   **/
  public String getPromotionGroupPropertyName() { return mPromotionGroupPropertyName; }
  
  /**
   * Set the <code>PromotionGroupPropertyName</code> property.
   * @param pPromotionGroupPropertyName Name of a property, which contains
   * PromotionGroup (this will be placed on the submitted order event)
   **/
  public void setPromotionGroupPropertyName(String pPromotionGroupPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mPromotionGroupPropertyName != pPromotionGroupPropertyName ) {
      mPromotionGroupPropertyName = pPromotionGroupPropertyName;
    }
  }

  //-------------------------------------
  // property: LineItemNaturalIdPropertyName
  //-------------------------------------
  String mLineItemNaturalIdPropertyName = "lineItemNaturalId";

  /**
   * Get the <code>LineItemNaturalIdPropertyName</code> property.
   * @return Property name for the line item natural id property for a line
   * item on the order
   **/
  public String getLineItemNaturalIdPropertyName() { return mLineItemNaturalIdPropertyName; }
  
  /**
   * Set the <code>LineItemNaturalIdPropertyName</code> property.
   * @param pLineItemNaturalIdPropertyName Property name for the line item
   * natural id property for a line item on the order
   **/
  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mLineItemNaturalIdPropertyName != pLineItemNaturalIdPropertyName ) {
      mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
    }
  }

  //-------------------------------------
  // property: QuantityPropertyName
  //-------------------------------------
  String mQuantityPropertyName = "quantity";

  /**
   * Get the <code>QuantityPropertyName</code> property.
   * @return Property name for the quantity of an item
   **/
  public String getQuantityPropertyName() { return mQuantityPropertyName; }
  
  /**
   * Set the <code>QuantityPropertyName</code> property.
   * @param pQuantityPropertyName Property name for the quantity of an item
   **/
  public void setQuantityPropertyName(String pQuantityPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mQuantityPropertyName != pQuantityPropertyName ) {
      mQuantityPropertyName = pQuantityPropertyName;
    }
  }

  //-------------------------------------
  // property: BillingRegionPropertyName
  //-------------------------------------
  String mBillingRegionPropertyName = "billingRegion";

  /**
   * Get the <code>BillingRegionPropertyName</code> property.
   * @return Replace this entire property name for name of billing region
   * property.
   **/
  public String getBillingRegionPropertyName() { return mBillingRegionPropertyName; }
  
  /**
   * Set the <code>BillingRegionPropertyName</code> property.
   * @param pBillingRegionPropertyName Replace this entire property name for
   * name of billing region property.
   **/
  public void setBillingRegionPropertyName(String pBillingRegionPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mBillingRegionPropertyName != pBillingRegionPropertyName ) {
      mBillingRegionPropertyName = pBillingRegionPropertyName;
    }
  }

  //-------------------------------------
  // property: OriginOfOrderPropertyName
  //-------------------------------------
  String mOriginOfOrderPropertyName = "originOfOrder";

  /**
   * Get the <code>OriginOfOrderPropertyName</code> property.
   * @return Replace this entire property name for name of origin of order
   * property.
   **/
  public String getOriginOfOrderPropertyName() { return mOriginOfOrderPropertyName; }
  
  /**
   * Set the <code>OriginOfOrderPropertyName</code> property.
   * @param pOriginOfOrderPropertyName Replace this entire property name for
   * name of origin of order property.
   **/
  public void setOriginOfOrderPropertyName(String pOriginOfOrderPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mOriginOfOrderPropertyName != pOriginOfOrderPropertyName ) {
      mOriginOfOrderPropertyName = pOriginOfOrderPropertyName;
    }
  }

  //-------------------------------------
  // property: SalesChannelPropertyName
  //-------------------------------------
  String mSalesChannelPropertyName = "salesChannel";

  /**
   * Get the <code>SalesChannelPropertyName</code> property.
   * @return Replace this entire property path for sales channel
   **/
  public String getSalesChannelPropertyName() { return mSalesChannelPropertyName; }
  
  /**
   * Set the <code>SalesChannelPropertyName</code> property.
   * @param pSalesChannelPropertyName Replace this entire property path for
   * sales channel
   **/
  public void setSalesChannelPropertyName(String pSalesChannelPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mSalesChannelPropertyName != pSalesChannelPropertyName ) {
      mSalesChannelPropertyName = pSalesChannelPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionsPropertyName
  //-------------------------------------
  String mPromotionsPropertyName = "promotions";

  /**
   * Get the <code>PromotionsPropertyName</code> property.
   * @return Property name for the property containing promotions
   **/
  public String getPromotionsPropertyName() { return mPromotionsPropertyName; }
  
  /**
   * Set the <code>PromotionsPropertyName</code> property.
   * @param pPromotionsPropertyName Property name for the property containing
   * promotions
   **/
  public void setPromotionsPropertyName(String pPromotionsPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mPromotionsPropertyName != pPromotionsPropertyName ) {
      mPromotionsPropertyName = pPromotionsPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionLookupParametersPropertyName
  //-------------------------------------
  String mPromotionLookupParametersPropertyName = "promotionLookupSearchParameters";

  /**
   * Get the <code>PromotionLookupParametersPropertyName</code> property.
   * @return Property name which can be used to set the search parameters on
   * the query event.
   **/
  public String getPromotionLookupParametersPropertyName() { return mPromotionLookupParametersPropertyName; }
  
  /**
   * Set the <code>PromotionLookupParametersPropertyName</code> property.
   * @param pPromotionLookupParametersPropertyName Property name which can be
   * used to set the search parameters on the query event.
   **/
  public void setPromotionLookupParametersPropertyName(String pPromotionLookupParametersPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mPromotionLookupParametersPropertyName != pPromotionLookupParametersPropertyName ) {
      mPromotionLookupParametersPropertyName = pPromotionLookupParametersPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionProductPropertyName
  //-------------------------------------
  String mPromotionProductPropertyName = "product";

  /**
   * Get the <code>PromotionProductPropertyName</code> property.
   * @return Property name for product in promotion site change event
   **/
  public String getPromotionProductPropertyName() { return mPromotionProductPropertyName; }
  
  /**
   * Set the <code>PromotionProductPropertyName</code> property.
   * @param pPromotionProductPropertyName Property name for product in
   * promotion site change event
   **/
  public void setPromotionProductPropertyName(String pPromotionProductPropertyName)
  {
    // This is separate from ProductPropertyName even though both default to "product".
    if( mPromotionProductPropertyName != pPromotionProductPropertyName ) {
      mPromotionProductPropertyName = pPromotionProductPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionSkuPropertyName
  //-------------------------------------
  String mPromotionSkuPropertyName = "sku";

  /**
   * Get the <code>PromotionSkuPropertyName</code> property.
   * @return Property name for sku in promotion site change event
   **/
  public String getPromotionSkuPropertyName() { return mPromotionSkuPropertyName; }
  
  /**
   * Set the <code>PromotionSkuPropertyName</code> property.
   * @param pPromotionSkuPropertyName Property name for sku in promotion site
   * change event
   **/
  public void setPromotionSkuPropertyName(String pPromotionSkuPropertyName)
  {
    // This is separate from SkuPropertyName even though both default to "sku".
    if( mPromotionSkuPropertyName != pPromotionSkuPropertyName ) {
      mPromotionSkuPropertyName = pPromotionSkuPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionCategoryPropertyName
  //-------------------------------------
  String mPromotionCategoryPropertyName = "category";

  /**
   * Get the <code>PromotionCategoryPropertyName</code> property.
   * @return Property name for category in promotion site change event
   **/
  public String getPromotionCategoryPropertyName() { return mPromotionCategoryPropertyName; }
  
  /**
   * Set the <code>PromotionCategoryPropertyName</code> property.
   * @param pPromotionCategoryPropertyName Property name for category in
   * promotion site change event
   **/
  public void setPromotionCategoryPropertyName(String pPromotionCategoryPropertyName)
  {
    // This is separate from CategoryPropertyName even though both default to "category".
    if( mPromotionCategoryPropertyName != pPromotionCategoryPropertyName ) {
      mPromotionCategoryPropertyName = pPromotionCategoryPropertyName;
    }
  }

  //-------------------------------------
  // property: PromotionWeightPropertyName
  //-------------------------------------
  String mPromotionWeightPropertyName = "promotionWeight";

  /**
   * Get the <code>PromotionWeightPropertyName</code> property.
   * @return Property name for promotion weight in promotion change event
   **/
  public String getPromotionWeightPropertyName() { return mPromotionWeightPropertyName; }
  
  /**
   * Set the <code>PromotionWeightPropertyName</code> property.
   * @param pPromotionWeightPropertyName Property name for promotion weight in
   * promotion change event
   **/
  public void setPromotionWeightPropertyName(String pPromotionWeightPropertyName)
  {
    // Same reference-comparison pattern as the other name setters.
    if( mPromotionWeightPropertyName != pPromotionWeightPropertyName ) {
      mPromotionWeightPropertyName = pPromotionWeightPropertyName;
    }
  }

  //-------------------------------------
  /**
   * Copy all properties from this ProcessorConfiguration to a different ProcessorConfiguration.
   * @param pProcessorConfiguration the target of the copy.
   **/
  public void copyPropertiesTo(ProcessorConfiguration pProcessorConfiguration) {
    // A null target throws NullPointerException on this first call, before any property is copied.
    // Every value is passed by reference, so both configurations then share the same service
    // objects and the same search-property arrays. A new property must be added here as well as to
    // equals, hashCode and toString, or copies will silently drop it.
    pProcessorConfiguration.setOrderManager(getOrderManager());
    pProcessorConfiguration.setPipelineManager(getPipelineManager());
    pProcessorConfiguration.setDataWarehouseRepository(getDataWarehouseRepository());
    pProcessorConfiguration.setTimeRepositoryLoader(getTimeRepositoryLoader());
    pProcessorConfiguration.setPricingTools(getPricingTools());
    pProcessorConfiguration.setSiteRepositoryName(getSiteRepositoryName());
    pProcessorConfiguration.setDimensionProcessorTools(getDimensionProcessorTools());
    pProcessorConfiguration.setOrderIdPropertyName(getOrderIdPropertyName());
    pProcessorConfiguration.setSessionIdPropertyName(getSessionIdPropertyName());
    pProcessorConfiguration.setOrderPropertyName(getOrderPropertyName());
    pProcessorConfiguration.setGeneratedOrderIdPropertyName(getGeneratedOrderIdPropertyName());
    pProcessorConfiguration.setLineItemsPropertyName(getLineItemsPropertyName());
    pProcessorConfiguration.setShippingGroupsPropertyName(getShippingGroupsPropertyName());
    pProcessorConfiguration.setLineItemPipelineChainName(getLineItemPipelineChainName());
    pProcessorConfiguration.setLineItemPropertyName(getLineItemPropertyName());
    pProcessorConfiguration.setShippingGroupPropertyName(getShippingGroupPropertyName());
    pProcessorConfiguration.setCommerceItemPropertyName(getCommerceItemPropertyName());
    pProcessorConfiguration.setStandardCurrencyCode(getStandardCurrencyCode());
    pProcessorConfiguration.setMemberSegmentsPropertyName(getMemberSegmentsPropertyName());
    pProcessorConfiguration.setStimuliPropertyName(getStimuliPropertyName());
    pProcessorConfiguration.setCustomerPropertyName(getCustomerPropertyName());
    pProcessorConfiguration.setDemographicPropertyName(getDemographicPropertyName());
    pProcessorConfiguration.setSegmentClusterPropertyName(getSegmentClusterPropertyName());
    pProcessorConfiguration.setStimulusGroupPropertyName(getStimulusGroupPropertyName());
    pProcessorConfiguration.setSubmittedDayPropertyName(getSubmittedDayPropertyName());
    pProcessorConfiguration.setSubmittedTimePropertyName(getSubmittedTimePropertyName());
    pProcessorConfiguration.setLocalCurrencyPropertyName(getLocalCurrencyPropertyName());
    pProcessorConfiguration.setCategoryPropertyName(getCategoryPropertyName());
    pProcessorConfiguration.setOriginSitePropertyName(getOriginSitePropertyName());
    pProcessorConfiguration.setSubmittedSitePropertyName(getSubmittedSitePropertyName());
    pProcessorConfiguration.setProductAlreadyExistsInOrderPropertyName(getProductAlreadyExistsInOrderPropertyName());
    pProcessorConfiguration.setOrderProfileIdPropertyName(getOrderProfileIdPropertyName());
    pProcessorConfiguration.setOrderCreationDatePropertyName(getOrderCreationDatePropertyName());
    pProcessorConfiguration.setOrderSubmittedDatePropertyName(getOrderSubmittedDatePropertyName());
    pProcessorConfiguration.setPriceInfoTaxPropertyName(getPriceInfoTaxPropertyName());
    pProcessorConfiguration.setCommerceItemsPropertyName(getCommerceItemsPropertyName());
    pProcessorConfiguration.setManualAdjustmentsPropertyName(getManualAdjustmentsPropertyName());
    pProcessorConfiguration.setManualAdjustmentsDebitPropertyName(getManualAdjustmentsDebitPropertyName());
    pProcessorConfiguration.setManualAdjustmentsCreditPropertyName(getManualAdjustmentsCreditPropertyName());
    pProcessorConfiguration.setUserLookupParametersPropertyName(getUserLookupParametersPropertyName());
    pProcessorConfiguration.setCurrencyLookupParametersPropertyName(getCurrencyLookupParametersPropertyName());
    pProcessorConfiguration.setProductLookupParametersPropertyName(getProductLookupParametersPropertyName());
    pProcessorConfiguration.setSkuLookupParametersPropertyName(getSkuLookupParametersPropertyName());
    pProcessorConfiguration.setCategoryLookupParametersPropertyName(getCategoryLookupParametersPropertyName());
    pProcessorConfiguration.setStimulusLookupParametersPropertyName(getStimulusLookupParametersPropertyName());
    // These arrays are shared with the target, not cloned. Changing an element through either
    // configuration changes both.
    pProcessorConfiguration.setCustomerLookupProcessorSearchProperties(getCustomerLookupProcessorSearchProperties());
    pProcessorConfiguration.setSiteVisitorLookupProcessorSearchProperties(getSiteVisitorLookupProcessorSearchProperties());
    pProcessorConfiguration.setCurrencyLookupProcessorSearchProperties(getCurrencyLookupProcessorSearchProperties());
    pProcessorConfiguration.setProductLookupProcessorSearchProperties(getProductLookupProcessorSearchProperties());
    pProcessorConfiguration.setSkuLookupProcessorSearchProperties(getSkuLookupProcessorSearchProperties());
    pProcessorConfiguration.setCategoryLookupProcessorSearchProperties(getCategoryLookupProcessorSearchProperties());
    pProcessorConfiguration.setLocalLineItemDiscountAmountPropertyName(getLocalLineItemDiscountAmountPropertyName());
    pProcessorConfiguration.setLocalLineItemGrossRevenuePropertyName(getLocalLineItemGrossRevenuePropertyName());
    pProcessorConfiguration.setLocalLineItemNetRevenuePropertyName(getLocalLineItemNetRevenuePropertyName());
    pProcessorConfiguration.setLocalOrderDiscountAmountAllocationPropertyName(getLocalOrderDiscountAmountAllocationPropertyName());
    pProcessorConfiguration.setLocalOrderNetRevenuePropertyName(getLocalOrderNetRevenuePropertyName());
    pProcessorConfiguration.setLocalOrderShippingAllocationPropertyName(getLocalOrderShippingAllocationPropertyName());
    pProcessorConfiguration.setLocalOrderTaxAllocationPropertyName(getLocalOrderTaxAllocationPropertyName());
    pProcessorConfiguration.setLocalUnitPricePropertyName(getLocalUnitPricePropertyName());
    pProcessorConfiguration.setLocalOrderManualAdjustmentDebitTotalAllocationPropertyName(getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName());
    pProcessorConfiguration.setLocalOrderManualAdjustmentCreditTotalAllocationPropertyName(getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName());
    pProcessorConfiguration.setLocalLineItemPriceOverrideAmountPropertyName(getLocalLineItemPriceOverrideAmountPropertyName());
    pProcessorConfiguration.setProductPropertyName(getProductPropertyName());
    pProcessorConfiguration.setSkuPropertyName(getSkuPropertyName());
    pProcessorConfiguration.setQuestionPropertyName(getQuestionPropertyName());
    pProcessorConfiguration.setItemAddedSitePropertyName(getItemAddedSitePropertyName());
    pProcessorConfiguration.setSiteVisitPropertyName(getSiteVisitPropertyName());
    pProcessorConfiguration.setShippingRegionPropertyName(getShippingRegionPropertyName());
    pProcessorConfiguration.setPromotionGroupPropertyName(getPromotionGroupPropertyName());
    pProcessorConfiguration.setLineItemNaturalIdPropertyName(getLineItemNaturalIdPropertyName());
    pProcessorConfiguration.setQuantityPropertyName(getQuantityPropertyName());
    pProcessorConfiguration.setBillingRegionPropertyName(getBillingRegionPropertyName());
    pProcessorConfiguration.setOriginOfOrderPropertyName(getOriginOfOrderPropertyName());
    pProcessorConfiguration.setSalesChannelPropertyName(getSalesChannelPropertyName());
    pProcessorConfiguration.setPromotionsPropertyName(getPromotionsPropertyName());
    pProcessorConfiguration.setPromotionLookupParametersPropertyName(getPromotionLookupParametersPropertyName());
    pProcessorConfiguration.setPromotionProductPropertyName(getPromotionProductPropertyName());
    pProcessorConfiguration.setPromotionSkuPropertyName(getPromotionSkuPropertyName());
    pProcessorConfiguration.setPromotionCategoryPropertyName(getPromotionCategoryPropertyName());
    pProcessorConfiguration.setPromotionWeightPropertyName(getPromotionWeightPropertyName());
  }

  //-------------------------------------
  /**
   * Generate String representation of this ProcessorConfiguration.
   **/
  public String toString() {
    // Scalar properties are written first and the six arrays last. The order here differs from the
    // field order, so output cannot be matched to fields by position alone.
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("(");
    b.append("orderManager: " + getOrderManager() + "  ");
    b.append("pipelineManager: " + getPipelineManager() + "  ");
    b.append("dataWarehouseRepository: " + getDataWarehouseRepository() + "  ");
    b.append("timeRepositoryLoader: " + getTimeRepositoryLoader() + "  ");
    b.append("pricingTools: " + getPricingTools() + "  ");
    b.append("siteRepositoryName: " + getSiteRepositoryName() + "  ");
    b.append("dimensionProcessorTools: " + getDimensionProcessorTools() + "  ");
    b.append("orderIdPropertyName: " + getOrderIdPropertyName() + "  ");
    b.append("sessionIdPropertyName: " + getSessionIdPropertyName() + "  ");
    b.append("orderPropertyName: " + getOrderPropertyName() + "  ");
    b.append("generatedOrderIdPropertyName: " + getGeneratedOrderIdPropertyName() + "  ");
    b.append("lineItemsPropertyName: " + getLineItemsPropertyName() + "  ");
    b.append("shippingGroupsPropertyName: " + getShippingGroupsPropertyName() + "  ");
    b.append("lineItemPipelineChainName: " + getLineItemPipelineChainName() + "  ");
    b.append("lineItemPropertyName: " + getLineItemPropertyName() + "  ");
    b.append("shippingGroupPropertyName: " + getShippingGroupPropertyName() + "  ");
    b.append("commerceItemPropertyName: " + getCommerceItemPropertyName() + "  ");
    b.append("standardCurrencyCode: " + getStandardCurrencyCode() + "  ");
    b.append("memberSegmentsPropertyName: " + getMemberSegmentsPropertyName() + "  ");
    b.append("stimuliPropertyName: " + getStimuliPropertyName() + "  ");
    b.append("customerPropertyName: " + getCustomerPropertyName() + "  ");
    b.append("demographicPropertyName: " + getDemographicPropertyName() + "  ");
    b.append("segmentClusterPropertyName: " + getSegmentClusterPropertyName() + "  ");
    b.append("stimulusGroupPropertyName: " + getStimulusGroupPropertyName() + "  ");
    b.append("submittedDayPropertyName: " + getSubmittedDayPropertyName() + "  ");
    b.append("submittedTimePropertyName: " + getSubmittedTimePropertyName() + "  ");
    b.append("localCurrencyPropertyName: " + getLocalCurrencyPropertyName() + "  ");
    b.append("categoryPropertyName: " + getCategoryPropertyName() + "  ");
    b.append("originSitePropertyName: " + getOriginSitePropertyName() + "  ");
    b.append("submittedSitePropertyName: " + getSubmittedSitePropertyName() + "  ");
    b.append("productAlreadyExistsInOrderPropertyName: " + getProductAlreadyExistsInOrderPropertyName() + "  ");
    b.append("orderProfileIdPropertyName: " + getOrderProfileIdPropertyName() + "  ");
    b.append("orderCreationDatePropertyName: " + getOrderCreationDatePropertyName() + "  ");
    b.append("orderSubmittedDatePropertyName: " + getOrderSubmittedDatePropertyName() + "  ");
    b.append("priceInfoTaxPropertyName: " + getPriceInfoTaxPropertyName() + "  ");
    b.append("commerceItemsPropertyName: " + getCommerceItemsPropertyName() + "  ");
    b.append("manualAdjustmentsPropertyName: " + getManualAdjustmentsPropertyName() + "  ");
    b.append("manualAdjustmentsDebitPropertyName: " + getManualAdjustmentsDebitPropertyName() + "  ");
    b.append("manualAdjustmentsCreditPropertyName: " + getManualAdjustmentsCreditPropertyName() + "  ");
    b.append("userLookupParametersPropertyName: " + getUserLookupParametersPropertyName() + "  ");
    b.append("currencyLookupParametersPropertyName: " + getCurrencyLookupParametersPropertyName() + "  ");
    b.append("productLookupParametersPropertyName: " + getProductLookupParametersPropertyName() + "  ");
    b.append("skuLookupParametersPropertyName: " + getSkuLookupParametersPropertyName() + "  ");
    b.append("categoryLookupParametersPropertyName: " + getCategoryLookupParametersPropertyName() + "  ");
    b.append("stimulusLookupParametersPropertyName: " + getStimulusLookupParametersPropertyName() + "  ");
    b.append("localLineItemDiscountAmountPropertyName: " + getLocalLineItemDiscountAmountPropertyName() + "  ");
    b.append("localLineItemGrossRevenuePropertyName: " + getLocalLineItemGrossRevenuePropertyName() + "  ");
    b.append("localLineItemNetRevenuePropertyName: " + getLocalLineItemNetRevenuePropertyName() + "  ");
    b.append("localOrderDiscountAmountAllocationPropertyName: " + getLocalOrderDiscountAmountAllocationPropertyName() + "  ");
    b.append("localOrderNetRevenuePropertyName: " + getLocalOrderNetRevenuePropertyName() + "  ");
    b.append("localOrderShippingAllocationPropertyName: " + getLocalOrderShippingAllocationPropertyName() + "  ");
    b.append("localOrderTaxAllocationPropertyName: " + getLocalOrderTaxAllocationPropertyName() + "  ");
    b.append("localUnitPricePropertyName: " + getLocalUnitPricePropertyName() + "  ");
    b.append("localOrderManualAdjustmentDebitTotalAllocationPropertyName: " + getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() + "  ");
    b.append("localOrderManualAdjustmentCreditTotalAllocationPropertyName: " + getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() + "  ");
    b.append("localLineItemPriceOverrideAmountPropertyName: " + getLocalLineItemPriceOverrideAmountPropertyName() + "  ");
    b.append("productPropertyName: " + getProductPropertyName() + "  ");
    b.append("skuPropertyName: " + getSkuPropertyName() + "  ");
    b.append("questionPropertyName: " + getQuestionPropertyName() + "  ");
    b.append("itemAddedSitePropertyName: " + getItemAddedSitePropertyName() + "  ");
    b.append("siteVisitPropertyName: " + getSiteVisitPropertyName() + "  ");
    b.append("shippingRegionPropertyName: " + getShippingRegionPropertyName() + "  ");
    b.append("promotionGroupPropertyName: " + getPromotionGroupPropertyName() + "  ");
    b.append("lineItemNaturalIdPropertyName: " + getLineItemNaturalIdPropertyName() + "  ");
    b.append("quantityPropertyName: " + getQuantityPropertyName() + "  ");
    b.append("billingRegionPropertyName: " + getBillingRegionPropertyName() + "  ");
    b.append("originOfOrderPropertyName: " + getOriginOfOrderPropertyName() + "  ");
    b.append("salesChannelPropertyName: " + getSalesChannelPropertyName() + "  ");
    b.append("promotionsPropertyName: " + getPromotionsPropertyName() + "  ");
    b.append("promotionLookupParametersPropertyName: " + getPromotionLookupParametersPropertyName() + "  ");
    b.append("promotionProductPropertyName: " + getPromotionProductPropertyName() + "  ");
    b.append("promotionSkuPropertyName: " + getPromotionSkuPropertyName() + "  ");
    b.append("promotionCategoryPropertyName: " + getPromotionCategoryPropertyName() + "  ");
    b.append("promotionWeightPropertyName: " + getPromotionWeightPropertyName() + "  ");
    // A null array prints as "null  ". An empty array prints as "[]". The array sections are
    // appended one after another without a separator, so each label directly follows the previous
    // "]".
    b.append("customerLookupProcessorSearchProperties: ");
    String [] customerLookupProcessorSearchPropertiesValue = getCustomerLookupProcessorSearchProperties();
    if(customerLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      // Elements are joined with "," and no space; a null element prints as "null".
      for(int i = 0; i < customerLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(customerLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // Same layout as the customer array section.
    b.append("siteVisitorLookupProcessorSearchProperties: ");
    String [] siteVisitorLookupProcessorSearchPropertiesValue = getSiteVisitorLookupProcessorSearchProperties();
    if(siteVisitorLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      for(int i = 0; i < siteVisitorLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(siteVisitorLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // Same layout as the customer array section.
    b.append("currencyLookupProcessorSearchProperties: ");
    String [] currencyLookupProcessorSearchPropertiesValue = getCurrencyLookupProcessorSearchProperties();
    if(currencyLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      for(int i = 0; i < currencyLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(currencyLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // Same layout as the customer array section.
    b.append("productLookupProcessorSearchProperties: ");
    String [] productLookupProcessorSearchPropertiesValue = getProductLookupProcessorSearchProperties();
    if(productLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      for(int i = 0; i < productLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(productLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // Same layout as the customer array section.
    b.append("skuLookupProcessorSearchProperties: ");
    String [] skuLookupProcessorSearchPropertiesValue = getSkuLookupProcessorSearchProperties();
    if(skuLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      for(int i = 0; i < skuLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(skuLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // Same layout as the customer array section.
    b.append("categoryLookupProcessorSearchProperties: ");
    String [] categoryLookupProcessorSearchPropertiesValue = getCategoryLookupProcessorSearchProperties();
    if(categoryLookupProcessorSearchPropertiesValue == null) {
      b.append("null  ");
    }
    else {
      b.append("[");
      for(int i = 0; i < categoryLookupProcessorSearchPropertiesValue.length; i++) {
        if(i > 0) {
          b.append(",");
        }
        b.append(categoryLookupProcessorSearchPropertiesValue[i]);
      }
      b.append("]");
    }
    // The closing parenthesis is written even when every value is null.
    b.append(")");
    return b.toString();
  }

  //-------------------------------------

  //-------------------------------------
  /**
   * Determine if this ProcessorConfiguration equals another object.
   * @param pObj the object to compare to this.
   * @return true if this objects equals pObj.
   **/
  public boolean equals(Object pObj) {

    // A null argument fails instanceof, so equals(null) returns false. Subclass instances can
    // compare equal to a ProcessorConfiguration, because only instanceof is checked.
    if(!(pObj instanceof ProcessorConfiguration)) return false;
    ProcessorConfiguration rhs = (ProcessorConfiguration) pObj;
    // Each property follows the same pattern. The same reference, including both null, passes.
    // Exactly one null fails. Otherwise the objects' own equals decides.
    if(getOrderManager() != rhs.getOrderManager())
      if(getOrderManager() == null || rhs.getOrderManager() == null || !getOrderManager().equals(rhs.getOrderManager())) return false;
    if(getPipelineManager() != rhs.getPipelineManager())
      if(getPipelineManager() == null || rhs.getPipelineManager() == null || !getPipelineManager().equals(rhs.getPipelineManager())) return false;
    if(getDataWarehouseRepository() != rhs.getDataWarehouseRepository())
      if(getDataWarehouseRepository() == null || rhs.getDataWarehouseRepository() == null || !getDataWarehouseRepository().equals(rhs.getDataWarehouseRepository())) return false;
    if(getTimeRepositoryLoader() != rhs.getTimeRepositoryLoader())
      if(getTimeRepositoryLoader() == null || rhs.getTimeRepositoryLoader() == null || !getTimeRepositoryLoader().equals(rhs.getTimeRepositoryLoader())) return false;
    if(getPricingTools() != rhs.getPricingTools())
      if(getPricingTools() == null || rhs.getPricingTools() == null || !getPricingTools().equals(rhs.getPricingTools())) return false;
    // String properties are compared by content, so a separately built "orderId" matches the
    // default.
    if(getSiteRepositoryName() != rhs.getSiteRepositoryName())
      if(getSiteRepositoryName() == null || rhs.getSiteRepositoryName() == null || !getSiteRepositoryName().equals(rhs.getSiteRepositoryName())) return false;
    if(getDimensionProcessorTools() != rhs.getDimensionProcessorTools())
      if(getDimensionProcessorTools() == null || rhs.getDimensionProcessorTools() == null || !getDimensionProcessorTools().equals(rhs.getDimensionProcessorTools())) return false;
    if(getOrderIdPropertyName() != rhs.getOrderIdPropertyName())
      if(getOrderIdPropertyName() == null || rhs.getOrderIdPropertyName() == null || !getOrderIdPropertyName().equals(rhs.getOrderIdPropertyName())) return false;
    if(getSessionIdPropertyName() != rhs.getSessionIdPropertyName())
      if(getSessionIdPropertyName() == null || rhs.getSessionIdPropertyName() == null || !getSessionIdPropertyName().equals(rhs.getSessionIdPropertyName())) return false;
    if(getOrderPropertyName() != rhs.getOrderPropertyName())
      if(getOrderPropertyName() == null || rhs.getOrderPropertyName() == null || !getOrderPropertyName().equals(rhs.getOrderPropertyName())) return false;
    if(getGeneratedOrderIdPropertyName() != rhs.getGeneratedOrderIdPropertyName())
      if(getGeneratedOrderIdPropertyName() == null || rhs.getGeneratedOrderIdPropertyName() == null || !getGeneratedOrderIdPropertyName().equals(rhs.getGeneratedOrderIdPropertyName())) return false;
    if(getLineItemsPropertyName() != rhs.getLineItemsPropertyName())
      if(getLineItemsPropertyName() == null || rhs.getLineItemsPropertyName() == null || !getLineItemsPropertyName().equals(rhs.getLineItemsPropertyName())) return false;
    if(getShippingGroupsPropertyName() != rhs.getShippingGroupsPropertyName())
      if(getShippingGroupsPropertyName() == null || rhs.getShippingGroupsPropertyName() == null || !getShippingGroupsPropertyName().equals(rhs.getShippingGroupsPropertyName())) return false;
    if(getLineItemPipelineChainName() != rhs.getLineItemPipelineChainName())
      if(getLineItemPipelineChainName() == null || rhs.getLineItemPipelineChainName() == null || !getLineItemPipelineChainName().equals(rhs.getLineItemPipelineChainName())) return false;
    if(getLineItemPropertyName() != rhs.getLineItemPropertyName())
      if(getLineItemPropertyName() == null || rhs.getLineItemPropertyName() == null || !getLineItemPropertyName().equals(rhs.getLineItemPropertyName())) return false;
    if(getShippingGroupPropertyName() != rhs.getShippingGroupPropertyName())
      if(getShippingGroupPropertyName() == null || rhs.getShippingGroupPropertyName() == null || !getShippingGroupPropertyName().equals(rhs.getShippingGroupPropertyName())) return false;
    if(getCommerceItemPropertyName() != rhs.getCommerceItemPropertyName())
      if(getCommerceItemPropertyName() == null || rhs.getCommerceItemPropertyName() == null || !getCommerceItemPropertyName().equals(rhs.getCommerceItemPropertyName())) return false;
    if(getStandardCurrencyCode() != rhs.getStandardCurrencyCode())
      if(getStandardCurrencyCode() == null || rhs.getStandardCurrencyCode() == null || !getStandardCurrencyCode().equals(rhs.getStandardCurrencyCode())) return false;
    if(getMemberSegmentsPropertyName() != rhs.getMemberSegmentsPropertyName())
      if(getMemberSegmentsPropertyName() == null || rhs.getMemberSegmentsPropertyName() == null || !getMemberSegmentsPropertyName().equals(rhs.getMemberSegmentsPropertyName())) return false;
    if(getStimuliPropertyName() != rhs.getStimuliPropertyName())
      if(getStimuliPropertyName() == null || rhs.getStimuliPropertyName() == null || !getStimuliPropertyName().equals(rhs.getStimuliPropertyName())) return false;
    if(getCustomerPropertyName() != rhs.getCustomerPropertyName())
      if(getCustomerPropertyName() == null || rhs.getCustomerPropertyName() == null || !getCustomerPropertyName().equals(rhs.getCustomerPropertyName())) return false;
    if(getDemographicPropertyName() != rhs.getDemographicPropertyName())
      if(getDemographicPropertyName() == null || rhs.getDemographicPropertyName() == null || !getDemographicPropertyName().equals(rhs.getDemographicPropertyName())) return false;
    if(getSegmentClusterPropertyName() != rhs.getSegmentClusterPropertyName())
      if(getSegmentClusterPropertyName() == null || rhs.getSegmentClusterPropertyName() == null || !getSegmentClusterPropertyName().equals(rhs.getSegmentClusterPropertyName())) return false;
    if(getStimulusGroupPropertyName() != rhs.getStimulusGroupPropertyName())
      if(getStimulusGroupPropertyName() == null || rhs.getStimulusGroupPropertyName() == null || !getStimulusGroupPropertyName().equals(rhs.getStimulusGroupPropertyName())) return false;
    if(getSubmittedDayPropertyName() != rhs.getSubmittedDayPropertyName())
      if(getSubmittedDayPropertyName() == null || rhs.getSubmittedDayPropertyName() == null || !getSubmittedDayPropertyName().equals(rhs.getSubmittedDayPropertyName())) return false;
    if(getSubmittedTimePropertyName() != rhs.getSubmittedTimePropertyName())
      if(getSubmittedTimePropertyName() == null || rhs.getSubmittedTimePropertyName() == null || !getSubmittedTimePropertyName().equals(rhs.getSubmittedTimePropertyName())) return false;
    if(getLocalCurrencyPropertyName() != rhs.getLocalCurrencyPropertyName())
      if(getLocalCurrencyPropertyName() == null || rhs.getLocalCurrencyPropertyName() == null || !getLocalCurrencyPropertyName().equals(rhs.getLocalCurrencyPropertyName())) return false;
    if(getCategoryPropertyName() != rhs.getCategoryPropertyName())
      if(getCategoryPropertyName() == null || rhs.getCategoryPropertyName() == null || !getCategoryPropertyName().equals(rhs.getCategoryPropertyName())) return false;
    if(getOriginSitePropertyName() != rhs.getOriginSitePropertyName())
      if(getOriginSitePropertyName() == null || rhs.getOriginSitePropertyName() == null || !getOriginSitePropertyName().equals(rhs.getOriginSitePropertyName())) return false;
    if(getSubmittedSitePropertyName() != rhs.getSubmittedSitePropertyName())
      if(getSubmittedSitePropertyName() == null || rhs.getSubmittedSitePropertyName() == null || !getSubmittedSitePropertyName().equals(rhs.getSubmittedSitePropertyName())) return false;
    if(getProductAlreadyExistsInOrderPropertyName() != rhs.getProductAlreadyExistsInOrderPropertyName())
      if(getProductAlreadyExistsInOrderPropertyName() == null || rhs.getProductAlreadyExistsInOrderPropertyName() == null || !getProductAlreadyExistsInOrderPropertyName().equals(rhs.getProductAlreadyExistsInOrderPropertyName())) return false;
    if(getOrderProfileIdPropertyName() != rhs.getOrderProfileIdPropertyName())
      if(getOrderProfileIdPropertyName() == null || rhs.getOrderProfileIdPropertyName() == null || !getOrderProfileIdPropertyName().equals(rhs.getOrderProfileIdPropertyName())) return false;
    if(getOrderCreationDatePropertyName() != rhs.getOrderCreationDatePropertyName())
      if(getOrderCreationDatePropertyName() == null || rhs.getOrderCreationDatePropertyName() == null || !getOrderCreationDatePropertyName().equals(rhs.getOrderCreationDatePropertyName())) return false;
    if(getOrderSubmittedDatePropertyName() != rhs.getOrderSubmittedDatePropertyName())
      if(getOrderSubmittedDatePropertyName() == null || rhs.getOrderSubmittedDatePropertyName() == null || !getOrderSubmittedDatePropertyName().equals(rhs.getOrderSubmittedDatePropertyName())) return false;
    if(getPriceInfoTaxPropertyName() != rhs.getPriceInfoTaxPropertyName())
      if(getPriceInfoTaxPropertyName() == null || rhs.getPriceInfoTaxPropertyName() == null || !getPriceInfoTaxPropertyName().equals(rhs.getPriceInfoTaxPropertyName())) return false;
    if(getCommerceItemsPropertyName() != rhs.getCommerceItemsPropertyName())
      if(getCommerceItemsPropertyName() == null || rhs.getCommerceItemsPropertyName() == null || !getCommerceItemsPropertyName().equals(rhs.getCommerceItemsPropertyName())) return false;
    if(getManualAdjustmentsPropertyName() != rhs.getManualAdjustmentsPropertyName())
      if(getManualAdjustmentsPropertyName() == null || rhs.getManualAdjustmentsPropertyName() == null || !getManualAdjustmentsPropertyName().equals(rhs.getManualAdjustmentsPropertyName())) return false;
    if(getManualAdjustmentsDebitPropertyName() != rhs.getManualAdjustmentsDebitPropertyName())
      if(getManualAdjustmentsDebitPropertyName() == null || rhs.getManualAdjustmentsDebitPropertyName() == null || !getManualAdjustmentsDebitPropertyName().equals(rhs.getManualAdjustmentsDebitPropertyName())) return false;
    if(getManualAdjustmentsCreditPropertyName() != rhs.getManualAdjustmentsCreditPropertyName())
      if(getManualAdjustmentsCreditPropertyName() == null || rhs.getManualAdjustmentsCreditPropertyName() == null || !getManualAdjustmentsCreditPropertyName().equals(rhs.getManualAdjustmentsCreditPropertyName())) return false;
    if(getUserLookupParametersPropertyName() != rhs.getUserLookupParametersPropertyName())
      if(getUserLookupParametersPropertyName() == null || rhs.getUserLookupParametersPropertyName() == null || !getUserLookupParametersPropertyName().equals(rhs.getUserLookupParametersPropertyName())) return false;
    if(getCurrencyLookupParametersPropertyName() != rhs.getCurrencyLookupParametersPropertyName())
      if(getCurrencyLookupParametersPropertyName() == null || rhs.getCurrencyLookupParametersPropertyName() == null || !getCurrencyLookupParametersPropertyName().equals(rhs.getCurrencyLookupParametersPropertyName())) return false;
    if(getProductLookupParametersPropertyName() != rhs.getProductLookupParametersPropertyName())
      if(getProductLookupParametersPropertyName() == null || rhs.getProductLookupParametersPropertyName() == null || !getProductLookupParametersPropertyName().equals(rhs.getProductLookupParametersPropertyName())) return false;
    if(getSkuLookupParametersPropertyName() != rhs.getSkuLookupParametersPropertyName())
      if(getSkuLookupParametersPropertyName() == null || rhs.getSkuLookupParametersPropertyName() == null || !getSkuLookupParametersPropertyName().equals(rhs.getSkuLookupParametersPropertyName())) return false;
    if(getCategoryLookupParametersPropertyName() != rhs.getCategoryLookupParametersPropertyName())
      if(getCategoryLookupParametersPropertyName() == null || rhs.getCategoryLookupParametersPropertyName() == null || !getCategoryLookupParametersPropertyName().equals(rhs.getCategoryLookupParametersPropertyName())) return false;
    if(getStimulusLookupParametersPropertyName() != rhs.getStimulusLookupParametersPropertyName())
      if(getStimulusLookupParametersPropertyName() == null || rhs.getStimulusLookupParametersPropertyName() == null || !getStimulusLookupParametersPropertyName().equals(rhs.getStimulusLookupParametersPropertyName())) return false;
    if(getLocalLineItemDiscountAmountPropertyName() != rhs.getLocalLineItemDiscountAmountPropertyName())
      if(getLocalLineItemDiscountAmountPropertyName() == null || rhs.getLocalLineItemDiscountAmountPropertyName() == null || !getLocalLineItemDiscountAmountPropertyName().equals(rhs.getLocalLineItemDiscountAmountPropertyName())) return false;
    if(getLocalLineItemGrossRevenuePropertyName() != rhs.getLocalLineItemGrossRevenuePropertyName())
      if(getLocalLineItemGrossRevenuePropertyName() == null || rhs.getLocalLineItemGrossRevenuePropertyName() == null || !getLocalLineItemGrossRevenuePropertyName().equals(rhs.getLocalLineItemGrossRevenuePropertyName())) return false;
    if(getLocalLineItemNetRevenuePropertyName() != rhs.getLocalLineItemNetRevenuePropertyName())
      if(getLocalLineItemNetRevenuePropertyName() == null || rhs.getLocalLineItemNetRevenuePropertyName() == null || !getLocalLineItemNetRevenuePropertyName().equals(rhs.getLocalLineItemNetRevenuePropertyName())) return false;
    if(getLocalOrderDiscountAmountAllocationPropertyName() != rhs.getLocalOrderDiscountAmountAllocationPropertyName())
      if(getLocalOrderDiscountAmountAllocationPropertyName() == null || rhs.getLocalOrderDiscountAmountAllocationPropertyName() == null || !getLocalOrderDiscountAmountAllocationPropertyName().equals(rhs.getLocalOrderDiscountAmountAllocationPropertyName())) return false;
    if(getLocalOrderNetRevenuePropertyName() != rhs.getLocalOrderNetRevenuePropertyName())
      if(getLocalOrderNetRevenuePropertyName() == null || rhs.getLocalOrderNetRevenuePropertyName() == null || !getLocalOrderNetRevenuePropertyName().equals(rhs.getLocalOrderNetRevenuePropertyName())) return false;
    if(getLocalOrderShippingAllocationPropertyName() != rhs.getLocalOrderShippingAllocationPropertyName())
      if(getLocalOrderShippingAllocationPropertyName() == null || rhs.getLocalOrderShippingAllocationPropertyName() == null || !getLocalOrderShippingAllocationPropertyName().equals(rhs.getLocalOrderShippingAllocationPropertyName())) return false;
    if(getLocalOrderTaxAllocationPropertyName() != rhs.getLocalOrderTaxAllocationPropertyName())
      if(getLocalOrderTaxAllocationPropertyName() == null || rhs.getLocalOrderTaxAllocationPropertyName() == null || !getLocalOrderTaxAllocationPropertyName().equals(rhs.getLocalOrderTaxAllocationPropertyName())) return false;
    if(getLocalUnitPricePropertyName() != rhs.getLocalUnitPricePropertyName())
      if(getLocalUnitPricePropertyName() == null || rhs.getLocalUnitPricePropertyName() == null || !getLocalUnitPricePropertyName().equals(rhs.getLocalUnitPricePropertyName())) return false;
    if(getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() != rhs.getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName())
      if(getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() == null || rhs.getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() == null || !getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName().equals(rhs.getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName())) return false;
    if(getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() != rhs.getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName())
      if(getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() == null || rhs.getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() == null || !getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName().equals(rhs.getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName())) return false;
    if(getLocalLineItemPriceOverrideAmountPropertyName() != rhs.getLocalLineItemPriceOverrideAmountPropertyName())
      if(getLocalLineItemPriceOverrideAmountPropertyName() == null || rhs.getLocalLineItemPriceOverrideAmountPropertyName() == null || !getLocalLineItemPriceOverrideAmountPropertyName().equals(rhs.getLocalLineItemPriceOverrideAmountPropertyName())) return false;
    if(getProductPropertyName() != rhs.getProductPropertyName())
      if(getProductPropertyName() == null || rhs.getProductPropertyName() == null || !getProductPropertyName().equals(rhs.getProductPropertyName())) return false;
    if(getSkuPropertyName() != rhs.getSkuPropertyName())
      if(getSkuPropertyName() == null || rhs.getSkuPropertyName() == null || !getSkuPropertyName().equals(rhs.getSkuPropertyName())) return false;
    if(getQuestionPropertyName() != rhs.getQuestionPropertyName())
      if(getQuestionPropertyName() == null || rhs.getQuestionPropertyName() == null || !getQuestionPropertyName().equals(rhs.getQuestionPropertyName())) return false;
    if(getItemAddedSitePropertyName() != rhs.getItemAddedSitePropertyName())
      if(getItemAddedSitePropertyName() == null || rhs.getItemAddedSitePropertyName() == null || !getItemAddedSitePropertyName().equals(rhs.getItemAddedSitePropertyName())) return false;
    if(getSiteVisitPropertyName() != rhs.getSiteVisitPropertyName())
      if(getSiteVisitPropertyName() == null || rhs.getSiteVisitPropertyName() == null || !getSiteVisitPropertyName().equals(rhs.getSiteVisitPropertyName())) return false;
    if(getShippingRegionPropertyName() != rhs.getShippingRegionPropertyName())
      if(getShippingRegionPropertyName() == null || rhs.getShippingRegionPropertyName() == null || !getShippingRegionPropertyName().equals(rhs.getShippingRegionPropertyName())) return false;
    if(getPromotionGroupPropertyName() != rhs.getPromotionGroupPropertyName())
      if(getPromotionGroupPropertyName() == null || rhs.getPromotionGroupPropertyName() == null || !getPromotionGroupPropertyName().equals(rhs.getPromotionGroupPropertyName())) return false;
    if(getLineItemNaturalIdPropertyName() != rhs.getLineItemNaturalIdPropertyName())
      if(getLineItemNaturalIdPropertyName() == null || rhs.getLineItemNaturalIdPropertyName() == null || !getLineItemNaturalIdPropertyName().equals(rhs.getLineItemNaturalIdPropertyName())) return false;
    if(getQuantityPropertyName() != rhs.getQuantityPropertyName())
      if(getQuantityPropertyName() == null || rhs.getQuantityPropertyName() == null || !getQuantityPropertyName().equals(rhs.getQuantityPropertyName())) return false;
    if(getBillingRegionPropertyName() != rhs.getBillingRegionPropertyName())
      if(getBillingRegionPropertyName() == null || rhs.getBillingRegionPropertyName() == null || !getBillingRegionPropertyName().equals(rhs.getBillingRegionPropertyName())) return false;
    if(getOriginOfOrderPropertyName() != rhs.getOriginOfOrderPropertyName())
      if(getOriginOfOrderPropertyName() == null || rhs.getOriginOfOrderPropertyName() == null || !getOriginOfOrderPropertyName().equals(rhs.getOriginOfOrderPropertyName())) return false;
    if(getSalesChannelPropertyName() != rhs.getSalesChannelPropertyName())
      if(getSalesChannelPropertyName() == null || rhs.getSalesChannelPropertyName() == null || !getSalesChannelPropertyName().equals(rhs.getSalesChannelPropertyName())) return false;
    if(getPromotionsPropertyName() != rhs.getPromotionsPropertyName())
      if(getPromotionsPropertyName() == null || rhs.getPromotionsPropertyName() == null || !getPromotionsPropertyName().equals(rhs.getPromotionsPropertyName())) return false;
    if(getPromotionLookupParametersPropertyName() != rhs.getPromotionLookupParametersPropertyName())
      if(getPromotionLookupParametersPropertyName() == null || rhs.getPromotionLookupParametersPropertyName() == null || !getPromotionLookupParametersPropertyName().equals(rhs.getPromotionLookupParametersPropertyName())) return false;
    if(getPromotionProductPropertyName() != rhs.getPromotionProductPropertyName())
      if(getPromotionProductPropertyName() == null || rhs.getPromotionProductPropertyName() == null || !getPromotionProductPropertyName().equals(rhs.getPromotionProductPropertyName())) return false;
    if(getPromotionSkuPropertyName() != rhs.getPromotionSkuPropertyName())
      if(getPromotionSkuPropertyName() == null || rhs.getPromotionSkuPropertyName() == null || !getPromotionSkuPropertyName().equals(rhs.getPromotionSkuPropertyName())) return false;
    if(getPromotionCategoryPropertyName() != rhs.getPromotionCategoryPropertyName())
      if(getPromotionCategoryPropertyName() == null || rhs.getPromotionCategoryPropertyName() == null || !getPromotionCategoryPropertyName().equals(rhs.getPromotionCategoryPropertyName())) return false;
    if(getPromotionWeightPropertyName() != rhs.getPromotionWeightPropertyName())
      if(getPromotionWeightPropertyName() == null || rhs.getPromotionWeightPropertyName() == null || !getPromotionWeightPropertyName().equals(rhs.getPromotionWeightPropertyName())) return false;
    // Arrays are compared element by element, not by identity. A null array is not equal to an
    // empty one. Arrays of different lengths fail before any element is examined.
    String [] customerLookupProcessorSearchPropertiesValue = getCustomerLookupProcessorSearchProperties();
    String [] otherCustomerLookupProcessorSearchPropertiesValue = rhs.getCustomerLookupProcessorSearchProperties();
    if(customerLookupProcessorSearchPropertiesValue != otherCustomerLookupProcessorSearchPropertiesValue) {
      if(customerLookupProcessorSearchPropertiesValue == null || otherCustomerLookupProcessorSearchPropertiesValue == null) return false;
      if(customerLookupProcessorSearchPropertiesValue.length != otherCustomerLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<customerLookupProcessorSearchPropertiesValue.length; i++) {
        // Within an element, both null matches, one null fails, and otherwise String.equals
        // decides. Order matters: ["a","b"] does not equal ["b","a"].
        if(customerLookupProcessorSearchPropertiesValue[i] != otherCustomerLookupProcessorSearchPropertiesValue[i]) {
          if(customerLookupProcessorSearchPropertiesValue[i] == null || otherCustomerLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!customerLookupProcessorSearchPropertiesValue[i].equals(otherCustomerLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Same element-wise rule as the customer array.
    String [] siteVisitorLookupProcessorSearchPropertiesValue = getSiteVisitorLookupProcessorSearchProperties();
    String [] otherSiteVisitorLookupProcessorSearchPropertiesValue = rhs.getSiteVisitorLookupProcessorSearchProperties();
    if(siteVisitorLookupProcessorSearchPropertiesValue != otherSiteVisitorLookupProcessorSearchPropertiesValue) {
      if(siteVisitorLookupProcessorSearchPropertiesValue == null || otherSiteVisitorLookupProcessorSearchPropertiesValue == null) return false;
      if(siteVisitorLookupProcessorSearchPropertiesValue.length != otherSiteVisitorLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<siteVisitorLookupProcessorSearchPropertiesValue.length; i++) {
        if(siteVisitorLookupProcessorSearchPropertiesValue[i] != otherSiteVisitorLookupProcessorSearchPropertiesValue[i]) {
          if(siteVisitorLookupProcessorSearchPropertiesValue[i] == null || otherSiteVisitorLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!siteVisitorLookupProcessorSearchPropertiesValue[i].equals(otherSiteVisitorLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Same element-wise rule as the customer array.
    String [] currencyLookupProcessorSearchPropertiesValue = getCurrencyLookupProcessorSearchProperties();
    String [] otherCurrencyLookupProcessorSearchPropertiesValue = rhs.getCurrencyLookupProcessorSearchProperties();
    if(currencyLookupProcessorSearchPropertiesValue != otherCurrencyLookupProcessorSearchPropertiesValue) {
      if(currencyLookupProcessorSearchPropertiesValue == null || otherCurrencyLookupProcessorSearchPropertiesValue == null) return false;
      if(currencyLookupProcessorSearchPropertiesValue.length != otherCurrencyLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<currencyLookupProcessorSearchPropertiesValue.length; i++) {
        if(currencyLookupProcessorSearchPropertiesValue[i] != otherCurrencyLookupProcessorSearchPropertiesValue[i]) {
          if(currencyLookupProcessorSearchPropertiesValue[i] == null || otherCurrencyLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!currencyLookupProcessorSearchPropertiesValue[i].equals(otherCurrencyLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Same element-wise rule as the customer array.
    String [] productLookupProcessorSearchPropertiesValue = getProductLookupProcessorSearchProperties();
    String [] otherProductLookupProcessorSearchPropertiesValue = rhs.getProductLookupProcessorSearchProperties();
    if(productLookupProcessorSearchPropertiesValue != otherProductLookupProcessorSearchPropertiesValue) {
      if(productLookupProcessorSearchPropertiesValue == null || otherProductLookupProcessorSearchPropertiesValue == null) return false;
      if(productLookupProcessorSearchPropertiesValue.length != otherProductLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<productLookupProcessorSearchPropertiesValue.length; i++) {
        if(productLookupProcessorSearchPropertiesValue[i] != otherProductLookupProcessorSearchPropertiesValue[i]) {
          if(productLookupProcessorSearchPropertiesValue[i] == null || otherProductLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!productLookupProcessorSearchPropertiesValue[i].equals(otherProductLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Same element-wise rule as the customer array.
    String [] skuLookupProcessorSearchPropertiesValue = getSkuLookupProcessorSearchProperties();
    String [] otherSkuLookupProcessorSearchPropertiesValue = rhs.getSkuLookupProcessorSearchProperties();
    if(skuLookupProcessorSearchPropertiesValue != otherSkuLookupProcessorSearchPropertiesValue) {
      if(skuLookupProcessorSearchPropertiesValue == null || otherSkuLookupProcessorSearchPropertiesValue == null) return false;
      if(skuLookupProcessorSearchPropertiesValue.length != otherSkuLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<skuLookupProcessorSearchPropertiesValue.length; i++) {
        if(skuLookupProcessorSearchPropertiesValue[i] != otherSkuLookupProcessorSearchPropertiesValue[i]) {
          if(skuLookupProcessorSearchPropertiesValue[i] == null || otherSkuLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!skuLookupProcessorSearchPropertiesValue[i].equals(otherSkuLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Same element-wise rule as the customer array.
    String [] categoryLookupProcessorSearchPropertiesValue = getCategoryLookupProcessorSearchProperties();
    String [] otherCategoryLookupProcessorSearchPropertiesValue = rhs.getCategoryLookupProcessorSearchProperties();
    if(categoryLookupProcessorSearchPropertiesValue != otherCategoryLookupProcessorSearchPropertiesValue) {
      if(categoryLookupProcessorSearchPropertiesValue == null || otherCategoryLookupProcessorSearchPropertiesValue == null) return false;
      if(categoryLookupProcessorSearchPropertiesValue.length != otherCategoryLookupProcessorSearchPropertiesValue.length) return false;
      for(int i=0; i<categoryLookupProcessorSearchPropertiesValue.length; i++) {
        if(categoryLookupProcessorSearchPropertiesValue[i] != otherCategoryLookupProcessorSearchPropertiesValue[i]) {
          if(categoryLookupProcessorSearchPropertiesValue[i] == null || otherCategoryLookupProcessorSearchPropertiesValue[i] == null) return false;
          if(!categoryLookupProcessorSearchPropertiesValue[i].equals(otherCategoryLookupProcessorSearchPropertiesValue[i])) return false;
        }
      }
    }
    // Reached only when every scalar property and every array matched.
    return true;
  }

  //-------------------------------------

  //-------------------------------------
  /**
   * Generate hash code.
   **/
  public int hashCode() {
    // Polynomial hash with multiplier 29, folded in the same property order as equals. For
    // example, with only two fields whose hashes are 1 and 2, the result is (0*29+1)*29+2 = 31.
    // The int arithmetic wraps on overflow without error.
    int hc = 0;
    // A null property adds 0 but still takes part in the multiply. Swapping two values between
    // properties therefore usually changes the hash.
    hc *= 29; if(getOrderManager() != null) hc += getOrderManager().hashCode();
    hc *= 29; if(getPipelineManager() != null) hc += getPipelineManager().hashCode();
    hc *= 29; if(getDataWarehouseRepository() != null) hc += getDataWarehouseRepository().hashCode();
    hc *= 29; if(getTimeRepositoryLoader() != null) hc += getTimeRepositoryLoader().hashCode();
    hc *= 29; if(getPricingTools() != null) hc += getPricingTools().hashCode();
    hc *= 29; if(getSiteRepositoryName() != null) hc += getSiteRepositoryName().hashCode();
    hc *= 29; if(getDimensionProcessorTools() != null) hc += getDimensionProcessorTools().hashCode();
    hc *= 29; if(getOrderIdPropertyName() != null) hc += getOrderIdPropertyName().hashCode();
    hc *= 29; if(getSessionIdPropertyName() != null) hc += getSessionIdPropertyName().hashCode();
    hc *= 29; if(getOrderPropertyName() != null) hc += getOrderPropertyName().hashCode();
    hc *= 29; if(getGeneratedOrderIdPropertyName() != null) hc += getGeneratedOrderIdPropertyName().hashCode();
    hc *= 29; if(getLineItemsPropertyName() != null) hc += getLineItemsPropertyName().hashCode();
    hc *= 29; if(getShippingGroupsPropertyName() != null) hc += getShippingGroupsPropertyName().hashCode();
    hc *= 29; if(getLineItemPipelineChainName() != null) hc += getLineItemPipelineChainName().hashCode();
    hc *= 29; if(getLineItemPropertyName() != null) hc += getLineItemPropertyName().hashCode();
    hc *= 29; if(getShippingGroupPropertyName() != null) hc += getShippingGroupPropertyName().hashCode();
    hc *= 29; if(getCommerceItemPropertyName() != null) hc += getCommerceItemPropertyName().hashCode();
    hc *= 29; if(getStandardCurrencyCode() != null) hc += getStandardCurrencyCode().hashCode();
    hc *= 29; if(getMemberSegmentsPropertyName() != null) hc += getMemberSegmentsPropertyName().hashCode();
    hc *= 29; if(getStimuliPropertyName() != null) hc += getStimuliPropertyName().hashCode();
    hc *= 29; if(getCustomerPropertyName() != null) hc += getCustomerPropertyName().hashCode();
    hc *= 29; if(getDemographicPropertyName() != null) hc += getDemographicPropertyName().hashCode();
    hc *= 29; if(getSegmentClusterPropertyName() != null) hc += getSegmentClusterPropertyName().hashCode();
    hc *= 29; if(getStimulusGroupPropertyName() != null) hc += getStimulusGroupPropertyName().hashCode();
    hc *= 29; if(getSubmittedDayPropertyName() != null) hc += getSubmittedDayPropertyName().hashCode();
    hc *= 29; if(getSubmittedTimePropertyName() != null) hc += getSubmittedTimePropertyName().hashCode();
    hc *= 29; if(getLocalCurrencyPropertyName() != null) hc += getLocalCurrencyPropertyName().hashCode();
    hc *= 29; if(getCategoryPropertyName() != null) hc += getCategoryPropertyName().hashCode();
    hc *= 29; if(getOriginSitePropertyName() != null) hc += getOriginSitePropertyName().hashCode();
    hc *= 29; if(getSubmittedSitePropertyName() != null) hc += getSubmittedSitePropertyName().hashCode();
    hc *= 29; if(getProductAlreadyExistsInOrderPropertyName() != null) hc += getProductAlreadyExistsInOrderPropertyName().hashCode();
    hc *= 29; if(getOrderProfileIdPropertyName() != null) hc += getOrderProfileIdPropertyName().hashCode();
    hc *= 29; if(getOrderCreationDatePropertyName() != null) hc += getOrderCreationDatePropertyName().hashCode();
    hc *= 29; if(getOrderSubmittedDatePropertyName() != null) hc += getOrderSubmittedDatePropertyName().hashCode();
    hc *= 29; if(getPriceInfoTaxPropertyName() != null) hc += getPriceInfoTaxPropertyName().hashCode();
    hc *= 29; if(getCommerceItemsPropertyName() != null) hc += getCommerceItemsPropertyName().hashCode();
    hc *= 29; if(getManualAdjustmentsPropertyName() != null) hc += getManualAdjustmentsPropertyName().hashCode();
    hc *= 29; if(getManualAdjustmentsDebitPropertyName() != null) hc += getManualAdjustmentsDebitPropertyName().hashCode();
    hc *= 29; if(getManualAdjustmentsCreditPropertyName() != null) hc += getManualAdjustmentsCreditPropertyName().hashCode();
    hc *= 29; if(getUserLookupParametersPropertyName() != null) hc += getUserLookupParametersPropertyName().hashCode();
    hc *= 29; if(getCurrencyLookupParametersPropertyName() != null) hc += getCurrencyLookupParametersPropertyName().hashCode();
    hc *= 29; if(getProductLookupParametersPropertyName() != null) hc += getProductLookupParametersPropertyName().hashCode();
    hc *= 29; if(getSkuLookupParametersPropertyName() != null) hc += getSkuLookupParametersPropertyName().hashCode();
    hc *= 29; if(getCategoryLookupParametersPropertyName() != null) hc += getCategoryLookupParametersPropertyName().hashCode();
    hc *= 29; if(getStimulusLookupParametersPropertyName() != null) hc += getStimulusLookupParametersPropertyName().hashCode();
    hc *= 29; if(getLocalLineItemDiscountAmountPropertyName() != null) hc += getLocalLineItemDiscountAmountPropertyName().hashCode();
    hc *= 29; if(getLocalLineItemGrossRevenuePropertyName() != null) hc += getLocalLineItemGrossRevenuePropertyName().hashCode();
    hc *= 29; if(getLocalLineItemNetRevenuePropertyName() != null) hc += getLocalLineItemNetRevenuePropertyName().hashCode();
    hc *= 29; if(getLocalOrderDiscountAmountAllocationPropertyName() != null) hc += getLocalOrderDiscountAmountAllocationPropertyName().hashCode();
    hc *= 29; if(getLocalOrderNetRevenuePropertyName() != null) hc += getLocalOrderNetRevenuePropertyName().hashCode();
    hc *= 29; if(getLocalOrderShippingAllocationPropertyName() != null) hc += getLocalOrderShippingAllocationPropertyName().hashCode();
    hc *= 29; if(getLocalOrderTaxAllocationPropertyName() != null) hc += getLocalOrderTaxAllocationPropertyName().hashCode();
    hc *= 29; if(getLocalUnitPricePropertyName() != null) hc += getLocalUnitPricePropertyName().hashCode();
    hc *= 29; if(getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName() != null) hc += getLocalOrderManualAdjustmentDebitTotalAllocationPropertyName().hashCode();
    hc *= 29; if(getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName() != null) hc += getLocalOrderManualAdjustmentCreditTotalAllocationPropertyName().hashCode();
    hc *= 29; if(getLocalLineItemPriceOverrideAmountPropertyName() != null) hc += getLocalLineItemPriceOverrideAmountPropertyName().hashCode();
    hc *= 29; if(getProductPropertyName() != null) hc += getProductPropertyName().hashCode();
    hc *= 29; if(getSkuPropertyName() != null) hc += getSkuPropertyName().hashCode();
    hc *= 29; if(getQuestionPropertyName() != null) hc += getQuestionPropertyName().hashCode();
    hc *= 29; if(getItemAddedSitePropertyName() != null) hc += getItemAddedSitePropertyName().hashCode();
    hc *= 29; if(getSiteVisitPropertyName() != null) hc += getSiteVisitPropertyName().hashCode();
    hc *= 29; if(getShippingRegionPropertyName() != null) hc += getShippingRegionPropertyName().hashCode();
    hc *= 29; if(getPromotionGroupPropertyName() != null) hc += getPromotionGroupPropertyName().hashCode();
    hc *= 29; if(getLineItemNaturalIdPropertyName() != null) hc += getLineItemNaturalIdPropertyName().hashCode();
    hc *= 29; if(getQuantityPropertyName() != null) hc += getQuantityPropertyName().hashCode();
    hc *= 29; if(getBillingRegionPropertyName() != null) hc += getBillingRegionPropertyName().hashCode();
    hc *= 29; if(getOriginOfOrderPropertyName() != null) hc += getOriginOfOrderPropertyName().hashCode();
    hc *= 29; if(getSalesChannelPropertyName() != null) hc += getSalesChannelPropertyName().hashCode();
    hc *= 29; if(getPromotionsPropertyName() != null) hc += getPromotionsPropertyName().hashCode();
    hc *= 29; if(getPromotionLookupParametersPropertyName() != null) hc += getPromotionLookupParametersPropertyName().hashCode();
    hc *= 29; if(getPromotionProductPropertyName() != null) hc += getPromotionProductPropertyName().hashCode();
    hc *= 29; if(getPromotionSkuPropertyName() != null) hc += getPromotionSkuPropertyName().hashCode();
    hc *= 29; if(getPromotionCategoryPropertyName() != null) hc += getPromotionCategoryPropertyName().hashCode();
    hc *= 29; if(getPromotionWeightPropertyName() != null) hc += getPromotionWeightPropertyName().hashCode();
    // Array elements are folded in one at a time. A null array and an empty array both add
    // nothing, so they hash alike; equals still tells them apart. A null element multiplies but
    // adds 0.
    String [] customerLookupProcessorSearchPropertiesValue = getCustomerLookupProcessorSearchProperties();
    if(customerLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<customerLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(customerLookupProcessorSearchPropertiesValue[i] != null) hc += customerLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // Same per-element folding as the customer array.
    String [] siteVisitorLookupProcessorSearchPropertiesValue = getSiteVisitorLookupProcessorSearchProperties();
    if(siteVisitorLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<siteVisitorLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(siteVisitorLookupProcessorSearchPropertiesValue[i] != null) hc += siteVisitorLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // Same per-element folding as the customer array.
    String [] currencyLookupProcessorSearchPropertiesValue = getCurrencyLookupProcessorSearchProperties();
    if(currencyLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<currencyLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(currencyLookupProcessorSearchPropertiesValue[i] != null) hc += currencyLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // Same per-element folding as the customer array.
    String [] productLookupProcessorSearchPropertiesValue = getProductLookupProcessorSearchProperties();
    if(productLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<productLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(productLookupProcessorSearchPropertiesValue[i] != null) hc += productLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // Same per-element folding as the customer array.
    String [] skuLookupProcessorSearchPropertiesValue = getSkuLookupProcessorSearchProperties();
    if(skuLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<skuLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(skuLookupProcessorSearchPropertiesValue[i] != null) hc += skuLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // Same per-element folding as the customer array.
    String [] categoryLookupProcessorSearchPropertiesValue = getCategoryLookupProcessorSearchProperties();
    if(categoryLookupProcessorSearchPropertiesValue != null) {
      for(int i=0; i<categoryLookupProcessorSearchPropertiesValue.length; i++) {
        hc *= 29; if(categoryLookupProcessorSearchPropertiesValue[i] != null) hc += categoryLookupProcessorSearchPropertiesValue[i].hashCode();
      }
    }
    // The hash depends on values that setters can change, so an instance changed after being used
    // as a hash key will no longer be found under its old hash.
    return hc;
  }

  //-------------------------------------

}  // end ProcessorConfiguration
