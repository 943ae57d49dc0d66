package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryItem;

/**
 * A class that will return the name of a site's defaultCatalog.
 **/

public class SiteDefaultCatalogNameConverter extends GenericService implements DimensionConverter {

  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/converter/SiteDefaultCatalogNameConverter.java#2 $$Change: 651448 $";

  //-----------------------------------------------------------------------------

  CatalogTools mCatalogTools;

  /**
   * Get the configured CatalogTools implementation
   */
  public CatalogTools getCatalogTools(){
    return mCatalogTools;
  }

  /**
   * Set the configured CatalogTools implementation
   */
  public void setCatalogTools(CatalogTools pCatalogTools){
    mCatalogTools = pCatalogTools;
  }

  //-----------------------------------------------------------------------------

  String mCustomCatalogDefaultCatalogPropertyName = "defaultCatalog";

  /**
   * Name of the property which contains the default catalog item of a site.
   */
  public String getCustomCatalogDefaultCatalogPropertyName(){
    return mCustomCatalogDefaultCatalogPropertyName;
  }

  /**
   * Name of the property which contains the default catalog item of a site.
   */
  public void setCustomCatalogDefaultCatalogPropertyName(String pCustomCatalogDefaultCatalogPropertyName){
    mCustomCatalogDefaultCatalogPropertyName = pCustomCatalogDefaultCatalogPropertyName;
  }

  //-----------------------------------------------------------------------------

  String mCustomCatalogDefaultCatalogNamePropertyName = "displayName";

  /**
   * Name of the property which has the default catalog's name.
   */
  public String getCustomCatalogDefaultCatalogNamePropertyName(){
    return mCustomCatalogDefaultCatalogNamePropertyName;
  }

  /**
   * Name of the property which has the default catalog's name.
   */
  public void setCustomCatalogDefaultCatalogNamePropertyName(String pCustomCatalogDefaultCatalogNamePropertyName){
    mCustomCatalogDefaultCatalogNamePropertyName = pCustomCatalogDefaultCatalogNamePropertyName;
  }

  //-----------------------------------------------------------------------------
  
  String mInputPropertyName = "siteConfiguration";
  
  /**
   * Name of the property in the input which contains the RepositoryItem of the site.
   */
  public String getInputPropertyName(){
    return mInputPropertyName;
  }
  
  /**
   * Name of the property in the input which contains the RepositoryItem of the site.
   */
  public void setInputPropertyName(String pInputPropertyName){
    mInputPropertyName = pInputPropertyName;
  }
  
  
  //-----------------------------------------------------------------------------

  boolean mCustomCatalog = false;
  
  /**
   * Returns true when using a CustomCatalogTools implementation.
   */
  public boolean isCustomCatalog(){
    // Only meaningful after doStartService; until then it reports false.
    return mCustomCatalog;
  }

  //-----------------------------------------------------------------------------

  @Override
  public void doStartService() throws ServiceException{
    super.doStartService();

    CatalogTools catalogTools = getCatalogTools();
    
    // Startup fails when catalogTools is missing, so convert never runs without a decided catalog
    // mode.
    if( catalogTools == null ){
      throw new ServiceException("catalogTools property not set");
    }

    // The choice of lookup is fixed here at startup; replacing catalogTools later does not change
    // it until the service restarts.
    if( catalogTools instanceof CustomCatalogTools ){
      mCustomCatalog = true;
    }
    else {
      mCustomCatalog = false;
    }
  }
  
  //-----------------------------------------------------------------------------

  public Object convert( Object context ) throws ProcessorException{
    Object result = null;

    // Before doStartService runs, mCustomCatalog is false, so every call takes the standard path
    // and returns null.
    if(mCustomCatalog){
      result = customCatalogConvert(context);
    }
    else{
      result = standardCatalogConvert(context);
    }

    return result;
  }

  //-----------------------------------------------------------------------------

  private Object standardCatalogConvert( Object context ) throws ProcessorException{
    // Always null: with a non-custom CatalogTools every site converts to a null catalog name.
    Object result = null;

    // standard catalogs are not supported; no name is returned

    return result;
  }

  //-----------------------------------------------------------------------------

  private Object customCatalogConvert( Object context ) throws ProcessorException{
    Object result = null;

    if(isLoggingDebug()){
      logDebug("Using custom catalog lookup.  Will expect '" + getInputPropertyName() + "' in the context " + 
        "with a property of '" + getCustomCatalogDefaultCatalogPropertyName() + "'");
    }

    try{

      // The context is read through DynamicBeans, so it may be any bean or map exposing the input
      // property, "siteConfiguration" by default.
      Object siteConfiguration = DynamicBeans.getPropertyValue(context, getInputPropertyName());

      // A missing site is only logged; the result stays null and no exception reaches the caller.
      if(siteConfiguration == null){
        if(isLoggingWarning()){
          logWarning("No '" + getInputPropertyName() + "' passed in the context");
        }
      }
      else{
        Object defaultCatalog = DynamicBeans.getPropertyValue(siteConfiguration, getCustomCatalogDefaultCatalogPropertyName());

        // A site with no default catalog yields null without any log message.
        if(defaultCatalog != null){
          // default catalog should be a repository item
          if(defaultCatalog instanceof RepositoryItem){
            // The catalog's "displayName" by default, returned as found, so it may be null or not
            // a String.
            result = DynamicBeans.getPropertyValue(defaultCatalog, getCustomCatalogDefaultCatalogNamePropertyName());
          }
          else{
            throw new ProcessorException("Property '" + getCustomCatalogDefaultCatalogPropertyName() + "' is not a RepositoryItem object as expected");
          }
        }

      }


    } catch(PropertyNotFoundException pnfe){
      if(isLoggingWarning()){
        logWarning("Failed to get an expected property from the context", pnfe);
      }
    }

    return result;
  }

  
}
