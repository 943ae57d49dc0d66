package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * This BasePipelineProcessor implementation is used to convert specified
 * properties of a JavaBean to specific currency
 */
public class CurrencyConverterProcessor extends BasePipelineProcessor {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverterProcessor.java#2 $$Change: 651448 $";

  /**
   * Currency tools<br/>
   * This property contains a reference to CurrencyTools component which is used to lookup
   * CurrencyConverter for given currencies and date
   */
  private CurrencyTools mCurrencyTools;

  /**
   * Standard currency code<br/>
   * The value of this property contains currency alphabetical code to which source currencies
   * will be converted to. (e.g.: "USD").
   */
  private String mStandardCurrencyCode;

  /**
   * Result collection property name<br/>
   * If the pipeline parameter contains a collection of results then this property shall contain
   * the property name of this collection.
   */
  private String mResultCollectionPropertyName;

  /**
   * Properties to be converted to standard currency<br/>
   * This <code>Map</code> property contains property names to be converted. The property names to
   * be converted as keys and the property names which will contains the converted values as values
   * of the map.
   */
  private Map mPropertiesToConvert;

  /**
   * ISO alphabetic currency code property name<br/>
   * This property contains the name of property (SubPropertyResolver supported) which contains
   * ISO alphabetic currency code (e.g.: "USD", "EUR")
   */
  private String mCurrencyCodePropertyName;

  /**
   * Currency conversion date property name<br/>
   * This property contains the name of the property which contains the date as basis of currency
   * conversion.
   */
  private String mCurrencyDatePropertyName;

  /**
   * Pricing tools
   */
  private PricingTools mPricingTools;

  /**
   * Gets the CurrencyTools
   *
   * @return the mCurrencyTools
   */
  public CurrencyTools getCurrencyTools() {
    return mCurrencyTools;
  }

  /**
   * Sets the CurrencyTools component
   *
   * @param pCurrencyTools
   * @beaninfo description: This property contains a reference to CurrencyTools
   *           component which is used to lookup CurrencyConverter for given currencies and date
   */
  public void setCurrencyTools(CurrencyTools pCurrencyTools) {
    mCurrencyTools = pCurrencyTools;
  }

  /**
   * Gets the standard currency alphabetic code
   *
   * @return the mStandardCurrencyCode
   */
  public String getStandardCurrencyCode() {
    return mStandardCurrencyCode;
  }

  /**
   * Sets the standard currency alphabetic code to which the conversion will be performed
   *
   * @param pStandardCurrencyCode
   * @beaninfo description: The value of this property contains currency alphabetical code to
   *           which source currencies will be converted to. (e.g.: "USD").
   */
  public void setStandardCurrencyCode(String pStandardCurrencyCode) {
    mStandardCurrencyCode = pStandardCurrencyCode;
  }

  /**
   * Gets the result collection property name
   *
   * @return the mResultCollectionPropertyName
   */
  public String getResultCollectionPropertyName() {
    return mResultCollectionPropertyName;
  }

  /**
   * Sets the result collection property name of the pipeline parameter
   *
   * @param pResultCollectionPropertyName the mResultCollectionPropertyName to set
   * @beaninfo description: If the pipeline parameter contains a collection of results then
   *           this property shall contain the property name of this collection.
   */
  public void setResultCollectionPropertyName(String pResultCollectionPropertyName) {
    mResultCollectionPropertyName = pResultCollectionPropertyName;
  }

  /**
   * Gets the properties to be converted
   *
   * @return the mPropertiesToConvert
   */
  public Map getPropertiesToConvert() {
    return mPropertiesToConvert;
  }

  /**
   * Sets the properties which will be converted<br/>
   * Note: the target property will be overwritten with the converted value
   * Note: The value of the property to be converted <b>MUST</b> be java.lang.Number object
   *
   * @param pPropertiesToConvert the mPropertiesToConvert to set
   * @beaninfo description: This <code>Map</code> property contains property names to be converted. The
   *           property names to be converted as keys and the property names which will
   *           contains the converted values as values of the map.
   */
  public void setPropertiesToConvert(Map pPropertiesToConvert) {
    mPropertiesToConvert = pPropertiesToConvert;
  }

  /**
   * Gets the currency code property name
   *
   * @return the mCurrencyCodePropertyName
   */
  public String getCurrencyCodePropertyName() {
    return mCurrencyCodePropertyName;
  }

  /**
   * Sets the currency code property name
   *
   * @param pCurrencyCodePropertyName
   * @beaninfo description: This property contains the name of property (SubPropertyResolver
   *           supported) which contains ISO alphabetic currency code (e.g.: "USD", "EUR")
   */
  public void setCurrencyCodePropertyName(String pCurrencyCodePropertyName) {
    mCurrencyCodePropertyName = pCurrencyCodePropertyName;
  }

  /**
   * Gets the currency date property name
   *
   * @return the mCurrencyDatePropertyName
   */
  public String getCurrencyDatePropertyName() {
    return mCurrencyDatePropertyName;
  }

  /**
   * Sets the currency date property name
   *
   * @param pCurrencyDatePropertyName the mCurrencyDatePropertyName to set
   * @beaninfo description: This property contains the name of the property which contains
   *           the date
   */
  public void setCurrencyDatePropertyName(String pCurrencyDatePropertyName) {
    mCurrencyDatePropertyName = pCurrencyDatePropertyName;
  }

  /**
   * @return the mPricingTools
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  /**
   * @param pPricingTools the mPricingTools to set
   * @beaninfo description: PricingTools component which will be used for rounding conversion result
   */
  public void setPricingTools(PricingTools pPricingTools) {
    this.mPricingTools = pPricingTools;
  }

  /**
   * The number of decimal places to use when rounding a converted value.
   */
  int mRoundingDecimalPlaces = 6;

  /**
   * Sets the number of decimal places to round the converted values to.
   * Rounding will be done using the pricing tools.
   *
   * @param pRoundingDecimalPlaces
   * @beaninfo description: The number of decimal places to use when rounding a converted value.
   */
  public void setRoundingDecimalPlaces(int pRoundingDecimalPlaces) {
    mRoundingDecimalPlaces = pRoundingDecimalPlaces;
  }

  /**
   * Gets the number of decimal places to round the converted values to.
   * Rounding will be done using the pricing tools.
   *
   * @return The number of decimal places to use when rounding a converted value.
   */
  public int getRoundingDecimalPlaces() {
    return mRoundingDecimalPlaces;
  }

  /**
   * This default matches the one in CurrencyToolsImpl. It only affects how dates appear in error
   * messages.
   */
  String mLoggingDateFormat = "yyyy-MM-dd";

  /**
   * Gets the date format to use by date formatters used for logging only
   *
   * @return a string describing the format of the date
   */
  public String getLoggingDateFormat() {
    return mLoggingDateFormat;
  }

  /**
   * Sets the date format to use by date formatters used for logging only.<br/>
   * <b>Note: the format of the date is used ONLY in date formatters used for logging purposes</b>
   * @param pLoggingDateFormat
   * @beaninfo description: Format to be used while logging dates<br/>
   *           <b>Note: the format of the date is used ONLY in date formatters used for
   *           logging purposes</b>
   */
  public void setLoggingDateFormat(String pLoggingDateFormat) {
    this.mLoggingDateFormat = pLoggingDateFormat;
  }

  /**
   * Verifies that all required properties are set and that the standard currency is registered
   *
   * @throws ServiceException if a property is not set or the standard currency is not registered
   */
  public void checkProperties() throws ServiceException {
    // All missing properties are gathered first so that a single ServiceException names every one
    // of them, comma separated.
    ArrayList unsetProperties = new ArrayList();

    if (this.getCurrencyTools() == null) {
      unsetProperties.add("currencyTools");
    }
    if (this.getStandardCurrencyCode() == null) {
      unsetProperties.add("standardCurrencyCode");
    }
    if (this.getPropertiesToConvert() == null) {
      unsetProperties.add("propertiesToConvert");
    }
    if (this.getCurrencyCodePropertyName() == null) {
      unsetProperties.add("currencyCodePropertyName");
    }
    if (this.getCurrencyDatePropertyName() == null) {
      unsetProperties.add("currencyDatePropertyName");
    }
    if (this.getPricingTools() == null) {
      unsetProperties.add("pricingTools");
    }

    if (unsetProperties.size() != 0) {
      String message = "Properties not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext()) {
        message += it.next();
      }
      while (it.hasNext()) {
        message += ", " + it.next();
      }
      if (this.isLoggingError()) {
        this.logError(message);
      }
      throw new ServiceException(message);
    }

    // check if the standard currency is registered
    try {
      // The standard currency must exist in the currency repository. Every converter lookup
      // targets this code, so an unregistered code would make every conversion fail later.
      if (!this.getCurrencyTools().checkCurrency(this.getStandardCurrencyCode())) {
        String message = "Currency " + this.getStandardCurrencyCode() + "is not registered. Check your settings.";
        if (this.isLoggingError()) {
          this.logError(message);
        }
        throw new ServiceException(message);
      }
    } catch (Exception e) {
      // This also wraps the ServiceException thrown just above, so the caller receives a
      // ServiceException whose cause is the original one.
      throw new ServiceException(e);
    }
  }

  /**
   * Performs the conversion for the given pBean
   *
   * @param pBean
   * @param pProperties
   * @param pConverter
   * @throws Exception
   */
  private void convert(Object pBean, Map pProperties,
                       CurrencyConverter pConverter) throws Exception {

    // Each key is read as a Number and its converted value is written to the paired property as a
    // Double. A value that is not a Number throws ClassCastException, and a null value throws
    // NullPointerException, so one bad item aborts the whole run.
    Iterator it = pProperties.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      double srcValue =
        ((Number)DynamicBeans.getSubPropertyValue(pBean, (String)entry.getKey())).doubleValue();
      // The converter was already resolved for a single currency, date and standard currency, so
      // every property on every item in this call uses that one rate.
      double dstValue = pConverter.convert(srcValue);
      // checkProperties already requires pricingTools, so this guard only matters when convert
      // runs on an instance that was never checked.
      if(null != mPricingTools) {
        // The result is rounded to getRoundingDecimalPlaces() places, which is 6 by default. For
        // example, 10 at a rate of 0.3333333333 gives 3.333333333, which is stored as 3.333333.
        dstValue = mPricingTools.round(dstValue, this.getRoundingDecimalPlaces());
      }
      // The target property is overwritten. When a key and its value name the same property, the
      // source is replaced in place, so running the processor twice on the same bean converts that
      // amount twice.
      DynamicBeans.setSubPropertyValue(pBean, (String)entry.getValue(),
                                       new Double(dstValue));
    }

  }

  /**
   * Runs the process
   *
   * @param pParam
   *     if {@link #getResultCollectionPropertyName()} is not set/null
   *                 then pParam is considered to be a JavaBean containing the 
   *                 properties passed to convert<br/>
   *                 if {@link #getResultCollectionPropertyName()} is a valid property path then
   *                 pParam is considered that it contains a collection of 
   *                 JavaBeans containig properties to be converted
   * @param pResult the PipelineResult object holding pipeline chain's results
   * @throws Exception if the specified property was not found
   */
  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {

    // getting the currency code
    String currencyCode = (String)DynamicBeans.getSubPropertyValue(pParam,
                                                                   this.getCurrencyCodePropertyName());

    // get currency date
    Date currencyDate = (Date)DynamicBeans.getSubPropertyValue(pParam,
                                                               this.getCurrencyDatePropertyName());

    // get converter
    // One lookup serves the whole parameter, so every item in a result collection is converted
    // with the currency code and date read from pParam itself, not from the item.
    CurrencyConverter converter =
        this.getCurrencyTools().getConverter(currencyCode, this.getStandardCurrencyCode(),
                                             currencyDate);

    // A missing rate stops the pipeline with CurrencyConversionException rather than leaving
    // amounts unconverted. A null date is logged as "null" and is never passed to the formatter.
    if (converter == null) {
      SimpleDateFormat format = new SimpleDateFormat(this.getLoggingDateFormat());
      String message =
        "Unable to convert currency " + currencyCode + " to " + 
        this.getStandardCurrencyCode() + ". Unable to find conversion rate " +
        "for date " + (currencyDate == null ? currencyDate : format.format(currencyDate)) + ".";
        if (this.isLoggingError()) {
          this.logError(message);
        }
      throw new CurrencyConversionException(message);
    }

    Object resultCollection = null;
    // When no collection property name is set, or the property holds null, the code falls through
    // and converts pParam itself as a single bean.
    if (this.getResultCollectionPropertyName() != null) {
      resultCollection =
          DynamicBeans.getSubPropertyValue(pParam, this.getResultCollectionPropertyName());
    }

    if (resultCollection != null) {
      // convert the collection
      Iterator it;
      // Arrays are wrapped so that arrays and Collections share one iteration path. Any other type
      // is rejected before any item is changed.
      if (resultCollection instanceof Object[]) {
        it = Arrays.asList((Object[])resultCollection).iterator();
      } else if (resultCollection instanceof Collection) {
        it = ((Collection)resultCollection).iterator();
      } else {
        String message = "Result collection property is not a Collection or Array.";
        if (this.isLoggingError()) {
          this.logError(message);
        }
        throw new Exception(message);
      }

      // An empty array or collection converts nothing and still returns success. Items are changed
      // in place in order, so a failure part way leaves the earlier items already converted.
      while (it.hasNext()) {
        Object item = it.next();
        this.convert(item, this.mPropertiesToConvert, converter);
      }
    } else {
      // convert the bean
      this.convert(pParam, mPropertiesToConvert, converter);
    }

    // successful execution
    return SUCCESS;
  }
}
