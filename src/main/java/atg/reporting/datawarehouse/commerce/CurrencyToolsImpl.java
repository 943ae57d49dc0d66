package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.GenericService;
import atg.reporting.datawarehouse.loader.TimeRepositoryLoader;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Default implementation of the CurrencyTools interface
 */
public class CurrencyToolsImpl
extends GenericService implements CurrencyTools {

  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyToolsImpl.java#2 $$Change: 651448 $";

  /**
   * Reference to a TimeRepositoryLoader component which will be used to resolve and store the time
   * information.
   */
  private TimeRepositoryLoader mTimeRepositoryLoader;

  /**
   * Name of the property of the Day repository item containing timestamp of first millisecond of day.
   */
  private String mDayTimestampPropertyName;

  /**
   * Gets the TimeRepositoryLoader component
   *
   * @return the mTimeRepositoryLoader
   */
  public TimeRepositoryLoader getTimeRepositoryLoader() {
    return mTimeRepositoryLoader;
  }

  /**
   * Sets the TimeRepositoryLoader property
   *
   * @param pTimeRepositoryLoader
   * @beaninfo description: Reference to a TimeRepositoryLoader component.
   */
  public void setTimeRepositoryLoader(TimeRepositoryLoader pTimeRepositoryLoader) {
    this.mTimeRepositoryLoader = pTimeRepositoryLoader;
  }

  /**
   * Gets the name of the property of the Day repository item containing timestamp of first
   * millisecond of day
   *
   * @return the mDayTimestampPropertyName
   * @see #setDayTimestampPropertyName(String)
   */
  public String getDayTimestampPropertyName() {
    return mDayTimestampPropertyName;
  }

  /**
   * Sets the name of the Day repository item's property containing the time of first millisecond of day.
   *
   * @param pDayTimestampPropertyName the mDayTimestampPropertyName to set
   * @beaninfo description: Name of the property of the Day repository item containing timestamp of first millisecond of
   *           day.
   */
  public void setDayTimestampPropertyName(String pDayTimestampPropertyName) {
    this.mDayTimestampPropertyName = pDayTimestampPropertyName;
  }

  /**
   * A reference to the repository containing currency conversion information
   */
  Repository mCurrencyRepository;

  /**
   * Gets reference to the repository containing the currency conversion information
   *
   * @return the mCurrencyRepository
   */
  public Repository getCurrencyRepository() {
    return mCurrencyRepository;
  }

  /**
   * Sets the repository containing currency conversion information.<br/>
   *
   * @param pCurrencyRepository
   * @beaninfo description: reference to the repository containing currency conversion
   *           information.
   */
  public void setCurrencyRepository(Repository pCurrencyRepository) {
    this.mCurrencyRepository = pCurrencyRepository;
  }

  /**
   * Currency Item descriptor name
   */
  private String mCurrencyItemDescriptorName;

  /**
   * Gets the Currency item descriptor name
   *
   * @return the mCurrencyItemDescriptorName
   */
  public String getCurrencyItemDescriptorName() {
    return mCurrencyItemDescriptorName;
  }

  /**
   * Sets the name of the Currency item descriptor
   *
   * @param pCurrencyItemDescriptorName
   * @beaninfo description: Name of the Currency item descriptor.
   */
  public void setCurrencyItemDescriptorName(String pCurrencyItemDescriptorName) {
    this.mCurrencyItemDescriptorName = pCurrencyItemDescriptorName;
  }

  /**
   * Property of the Currency item descriptor which contains currency ISO alphabetical code
   */
  private String mCurrencyAlphabeticCodePropertyName;

  /**
   * Return the property of the Currency item descriptor which contains currency ISO
   * alphabetical code
   *
   * @return the mCurrencyAlphabeticCodePropertyName
   */
  public String getCurrencyAlphabeticCodePropertyName() {
    return mCurrencyAlphabeticCodePropertyName;
  }

  /**
   * Sets the property name of alphabetical ISO code
   *
   * @param pCurrencyCodePropertyName
   * @beaninfo description: Property of the Currency item descriptor which contains
   *           currency ISO alphabetical code.
   */
  public void setCurrencyAlphabeticCodePropertyName(String pCurrencyCodePropertyName) {
    this.mCurrencyAlphabeticCodePropertyName = pCurrencyCodePropertyName;
  }

  /**
   * RQL string used to lookup a currency
   */
  private String mCurrencyRqlString;

  /**
   * Gets the RQL string used to find a currency
   *
   * @return the value of the property
   */
  public String getCurrencyRqlString() {
    return mCurrencyRqlString;
  }

  /**
   * Sets the RQL string used to lookup a currency<br/>
   * The lookup RQL query shall contain only one parameter.<br/>
   * The first parameter of the query should be currency alphabetic code.
   *
   * @param pCurrencyRqlString
   * @beaninfo description: RQL String used to find a currency.<br/>
   *           The RQL query shall contain the following statement ONLY:
   *           <code>getCurrencyAlphabeticCodePropertyName() EQUALS ?[0]</code>
   */
  public void setCurrencyRqlString(String pCurrencyRqlString) {
    this.mCurrencyRqlString = pCurrencyRqlString;
  }

  /**
   * Currency conversion item descriptor name
   */
  private String mCurrencyConversionItemDescriptorName;

  /**
   * Gets the name of the CurrencyConversion item descriptor.
   *
   * @return the mCurrencyConversionItemDescriptorName
   */
  public String getCurrencyConversionItemDescriptorName() {
    return mCurrencyConversionItemDescriptorName;
  }

  /**
   * Sets the currency conversion item descriptor name
   *
   * @param pCurrencyConversionItemDescriptorName
   * @beaninfo description: Name of the CurrencyConversion item descriptor
   */
  public void setCurrencyConversionItemDescriptorName(String pCurrencyConversionItemDescriptorName) {
    this.mCurrencyConversionItemDescriptorName = pCurrencyConversionItemDescriptorName;
  }

  /**
   * Property of the currency conversion item describing the date of the quotation.
   */
  private String mDayPropertyName;

  /**
   * Gets the property name to which the date of quotation will be set.
   *
   * @return the mDayPropertyName
   */
  public String getDayPropertyName() {
    return mDayPropertyName;
  }

  /**
   * Sets the property name of the quotation date in the currency item descriptor.
   *
   * @param pDayPropertyName
   * @beaninfo description: Property name of the quotation date in the currency item descriptor.
   */
  public void setDayPropertyName(String pDayPropertyName) {
    this.mDayPropertyName = pDayPropertyName;
  }

  /**
   * Name of the property containing the precise timestamp of the rate quotation.
   */
  private String mTimestampPropertyName;

  /**
   * Gets the property name to which the precise timestamp of the quotation will be set.
   *
   * @return the mTimestampPropertyName
   */
  public String getTimestampPropertyName() {
    return mTimestampPropertyName;
  }

  /**
   * Sets the property name of the precise quotation timestamp in the currency item descriptor.
   *
   * @param pTimestampPropertyName
   * @beaninfo description: Name of the property containing the precise timestamp of the rate quotation.
   */
  public void setTimestampPropertyName(String pTimestampPropertyName) {
    this.mTimestampPropertyName = pTimestampPropertyName;
  }

  /**
   * Property of the currency conversion item containing reference to the source currency.
   */
  private String mSrcCurrencyPropertyName;

  /**
   * Gets the source currency property name
   *
   * @return the mSrcCurrencyPropertyName
   */
  public String getSrcCurrencyPropertyName() {
    return mSrcCurrencyPropertyName;
  }

  /**
   * Sets the source currency property name.
   *
   * @param pSrcCurrencyPropertyName
   * @beaninfo description: Property of the currency conversion item containing reference to
   *           the source currency.
   */
  public void setSrcCurrencyPropertyName(String pSrcCurrencyPropertyName) {
    this.mSrcCurrencyPropertyName = pSrcCurrencyPropertyName;
  }

  /**
   * Property of the currency conversion item containing reference to the destination currency.
   */
  private String mDstCurrencyPropertyName;

  /**
   * Return destination currency property name
   *
   * @return the mDstCurrencyPropertyName
   */
  public String getDstCurrencyPropertyName() {
    return mDstCurrencyPropertyName;
  }

  /**
   * Sets the destination currency property name.
   *
   * @param pDstCurrencyPropertyName
   * @beaninfo description: Property of the currency conversion item containing reference
   *           to the destination currency.
   */
  public void setDstCurrencyPropertyName(String pDstCurrencyPropertyName) {
    this.mDstCurrencyPropertyName = pDstCurrencyPropertyName;
  }

  /**
   * Property of the currency conversion item containing conversion rate from source currency to destination currency.
   */
  private String mSrcDstConversionRatePropertyName;

  /**
   * Gets the property name of the source-destination currency
   * conversion rate
   *
   * @return the mSrcDstConversionRatePropertyName
   */
  public String getSrcDstConversionRatePropertyName() {
    return mSrcDstConversionRatePropertyName;
  }

  /**
   * Sets the property name of the currency conversion item that
   * contains the rate to convert source currency to destination
   * currency.
   *
   * @param pSrcDstConversionRatePropertyName
   * @beaninfo description: Property of the currency conversion item containing conversion rate from source
   *           currency to destination currency.
   */
  public void setSrcDstConversionRatePropertyName(String pSrcDstConversionRatePropertyName) {
    this.mSrcDstConversionRatePropertyName = pSrcDstConversionRatePropertyName;
  }

  /**
   * Property of the currency conversion item containing conversion rate from destination currency to source currency.
   */
  private String mDstSrcConversionRatePropertyName;

  /**
   * Gets the property name of the currency conversion item that
   * contains the rate to convert destination currency to source
   * currency.
   *
   * @return the mDstSrcConversionRatePropertyName
   */
  public String getDstSrcConversionRatePropertyName() {
    return mDstSrcConversionRatePropertyName;
  }

  /**
   * Sets the property name of the currency conversion item that
   * contains the rate to convert destination currency to source
   * currency.
   *
   * @param pDstSrcConversionRatePropertyName
   * @beaninfo description: Property of the currency conversion item containing conversion rate from destination
   *           currency to source currency.
   */
  public void setDstSrcConversionRatePropertyName(String pDstSrcConversionRatePropertyName) {
    this.mDstSrcConversionRatePropertyName = pDstSrcConversionRatePropertyName;
  }

  /**
   * RQL string to find currency conversions
   */
  private String mCurrencyConversionRqlString;

  /**
   * Gets the RQL string for finding the currency conversion for a given day.
   *
   * @return the mCurrencyConversionRqlString
   */
  public String getCurrencyConversionRqlString() {
    return mCurrencyConversionRqlString;
  }

  /**
   * Sets the RQL string used to query the repository for a currency conversion.<br/>
   * It contains the number of question marks equal to the number of expected parameters.<br/>
   * The query should return only items exactly for a given day.
   *
   * @param pCurrencyConversionRqlString
   * @beaninfo description: RQL string used to query the repository for a currency conversion.
   */
  public void setCurrencyConversionRqlString(String pCurrencyConversionRqlString) {
    this.mCurrencyConversionRqlString = pCurrencyConversionRqlString;
  }

  /**
   * RQL string to find the last currency conversion
   */
  private String mLastCurrencyConversionRqlString;

  /**
   * Gets the RQL string to find the last currency conversion
   * before a given date.
   *
   * @return the mLastCurrencyConversionRqlString
   */
  public String getLastCurrencyConversionRqlString() {
    return mLastCurrencyConversionRqlString;
  }

  /**
   * Sets the RQL string to find the last currency conversion.
   *
   * @param pLastCurrencyConversionRqlString
   * @beaninfo description: The RQL string to find the last currency conversion.
   */
  public void setLastCurrencyConversionRqlString(String pLastCurrencyConversionRqlString) {
    this.mLastCurrencyConversionRqlString = pLastCurrencyConversionRqlString;
  }

  /**
   * Threshold in days for getConverter and checkThreshold method. When no conversion is found for
   * the exact day, the getConverter method uses the RQL query defined in the
   * {@link #setLastCurrencyConversionRqlString(String)} and accepts the found conversion only
   * if it is within the defined threshold.
   */
  private int mLastCurrencyConversionThreshold;

  /**
   * Gets the threshold used to get the last currency conversion
   * from the repository.
   *
   * @return the mLastCurrencyConversionThreshold
   */
  public int getLastCurrencyConversionThreshold() {
    return mLastCurrencyConversionThreshold;
  }

  /**
   * Sets the number of days to be used as a threshold for
   * looking up for the last known currency conversion.
   *
   * @param pLastCurrencyConversionThreshold the mLastCurrencyConversionThreshold to set
   * @beaninfo description: Threshold in days.
   */
  public void setLastCurrencyConversionThreshold(int pLastCurrencyConversionThreshold) {
    this.mLastCurrencyConversionThreshold = pLastCurrencyConversionThreshold;
  }

  /**
   * Default conversion rates used when no conversion rate is found in the repository.
   * The keys are the source currency code, the currencies delimiter and the destination
   * currency code (e.g. "BHD-USD"); the values are the conversion rates as strings.
   */
  private Map mDefaultConversionRates = null;

  /**
   * Gets the default currency conversion rates, used when no conversion rate is found
   * in the repository.
   * 
   * @return map of "SRC-DST" currency pairs to conversion rates
   */
  public Map getDefaultConversionRates() {
    return mDefaultConversionRates;
  }

  /**
   * Sets the default conversion rates for currency. The keys should follow the sequence of
   * from currency, delimiter (by default "-") and to currency.
   * @param pDefaultConversionRates
   * @beaninfo description: Default conversion rates used when no conversion rate is found
   *           in the repository. Keys are in the form "BHD-USD", values are the rates.
   */
  public void setDefaultConversionRates(Map pDefaultConversionRates) {
    mDefaultConversionRates = pDefaultConversionRates;
  }

  /**
   * date format to use by date formatters used for logging only
   */
  private String mLoggingDateFormat = "yyyy-MM-dd";

  /**
   * @return the mLoggingDateFormat
   */
  public String getLoggingDateFormat() {
    return mLoggingDateFormat;
  }

  /**
   * @param pLoggingDateFormat the mLoggingDateFormat to set
   * @beaninfo description: Format to be used while logging dates<br/>
   *           <b>Note: the format of the date is used ONLY in date formatters used for
   *           logging purposes</b>
   */
  public void setLoggingDateFormat(String pLoggingDateFormat) {
    mLoggingDateFormat = pLoggingDateFormat;
  }

  /**
   * Delimeter between currencies
   */
  private String mCurrenciesDelimiter = "-";
  
  /**
   * The delimiter joins the source and destination codes when building keys for the default
   * conversion-rate map. Changing it requires matching changes to the configured keys.
   */
  public String getCurrenciesDelimiter() {
    return mCurrenciesDelimiter;
  }
  
  public void setCurrenciesDelimiter(String pCurrenciesDelimiter) {
    mCurrenciesDelimiter = pCurrenciesDelimiter;
  }

  /*
   * (non-Javadoc)
   * @see atg.reporting.datawarehouse.commerce.CurrencyTools#convert(double, java.lang.String, java.lang.String, java.util.Date)
   */
  @Override
  public double convert(double pAmount, String pSrcCurrencyCode, String pDstCurrencyCode, Date pDate)
    throws Exception {

    // If the source currency is the destination currency then it is a noop.
    if (pSrcCurrencyCode.equals(pDstCurrencyCode))
      return pAmount;

    // retrieve converter
    CurrencyConverter converter = this.getConverter(pSrcCurrencyCode, pDstCurrencyCode, pDate);

    // This repeats the null check from CurrencyConverterProcessor. Here a missing rate throws,
    // whereas getConverter alone would just return null.
    if (converter == null) {
      // unable to convert currency
      SimpleDateFormat format = new SimpleDateFormat(this.getLoggingDateFormat());
      String message =
        "Unable to convert currency " + pSrcCurrencyCode + " to " + pDstCurrencyCode +
        ". Unable to find conversion rate for date " +
        (pDate == null? pDate : format.format(pDate)) + ".";
      if (this.isLoggingError()) {
        this.logError(message);
      }
      throw new CurrencyConversionException(message);
    }

    // convert value
    return converter.convert(pAmount);
  }

  /*
   * (non-Javadoc)
   * @see atg.reporting.datawarehouse.commerce.CurrencyTools#getConverter(java.lang.String, java.lang.String, java.util.Date)
   */
  @Override
  public CurrencyConverter getConverter(String pSrcCurrencyCode,
                                        String pDstCurrencyCode, Date pDate)
    throws RepositoryException, PropertyNotFoundException {

    // Both rates start at 0.0, which means "not found". A rate of exactly 0 read from the
    // repository or the defaults is therefore treated the same as a missing one.
    double srcDstConversionRate = 0.0d;
    double dstSrcConversionRate = 0.0d;
    
    //do nothing if the src and dst are the same
    if (pSrcCurrencyCode.equals(pDstCurrencyCode))
      return new CurrencyConverterImpl(pSrcCurrencyCode, pDstCurrencyCode, 1.0d, 1.0d);

    // A null date skips the repository entirely, so only the default rates can supply a converter.
    if (pDate != null) {
      //load the day item id for the given date
      String dayId = this.getTimeRepositoryLoader().loadDay(pDate);

      // form the parameters to the RQL query
      RepositoryView repositoryView =
          this.getCurrencyRepository().getView(this.getCurrencyConversionItemDescriptorName());

      // try to get the exact match
      RqlStatement rqlStatement =
        RqlStatement.parseRqlStatement(this.getCurrencyConversionRqlString(),
                                       true);
      // The parameter order must match the configured RQL strings: source code, destination code,
      // then day id. The fallback query reuses this array with the raw Date in slot 2.
      Object[] params = new Object[3];
      params[0] = pSrcCurrencyCode;
      params[1] = pDstCurrencyCode;
      params[2] = dayId;

      RepositoryItem[] results = rqlStatement.executeQuery(repositoryView, params);

      // if there is no results try to get the last conversion rate
      boolean additionalSearch = false;
      // The fallback query looks for the last conversion relative to the actual date. Its result
      // is only accepted if it falls within the threshold check below.
      if (results == null || results.length == 0) {
        rqlStatement =
            RqlStatement.parseRqlStatement(this.getLastCurrencyConversionRqlString(), true);
        // search by the actual date instead day
        params[2] = pDate;
        results = rqlStatement.executeQuery(repositoryView, params);
        additionalSearch = true;
      }

      // if there are results then use the first one
      if (results != null && results.length > 0) {
        // Only the first result is used, so the RQL ordering decides which rate wins when several
        // match.
        RepositoryItem item = results[0];
        if (item != null) {
          // additional check for thresholds
          Date itemDate =
            (Date)DynamicBeans.getSubPropertyValue(item,
                                                   this.getTimestampPropertyName());
          // The threshold is computed even for an exact match, but there it is ignored. Only
          // fallback results are rejected when the day gap exceeds the threshold, in which case
          // the default rates are tried instead.
          boolean isThresholded =
            this.checkThreshold(itemDate, pDate, this.mLastCurrencyConversionThreshold);

          // if the additional search is used but it is not thresholded then
          // we will enter in default handler for no currencies found
          if (!additionalSearch || isThresholded) {
            // A stored rate may have been recorded in the opposite direction. When the item's
            // source currency is not the requested source, the two rates are swapped. For example,
            // a USD→EUR item holding 0.9 and 1.11 serves a EUR→USD request as 1.11 and 0.9.
            RepositoryItem srcCurrency =
              (RepositoryItem)item.getPropertyValue(this.getSrcCurrencyPropertyName());
            String srcCurrencyCode =
              (String)srcCurrency.getPropertyValue(this.getCurrencyAlphabeticCodePropertyName());

            // check if source currency is as defined
            if (srcCurrencyCode.equals(pSrcCurrencyCode)) {
              srcDstConversionRate =
                ((Double)item.getPropertyValue(this.getSrcDstConversionRatePropertyName())).doubleValue();
              dstSrcConversionRate =
                ((Double)item.getPropertyValue(this.getDstSrcConversionRatePropertyName())).doubleValue();
            } else {
              dstSrcConversionRate =
                ((Double)item.getPropertyValue(this.getSrcDstConversionRatePropertyName())).doubleValue();
              srcDstConversionRate =
                ((Double)item.getPropertyValue(this.getDstSrcConversionRatePropertyName())).doubleValue();
            }
          }
        }
      }
    }

    //we will end up here if either we have a null date or NOT an exact
    //repository currency match for the date required.
    if (srcDstConversionRate == 0d && dstSrcConversionRate == 0d) {
      // With no default map configured, a missed lookup returns null instead of throwing.
      if (this.getDefaultConversionRates() == null)
        return null;
      
      // check default rates
      Object defaultSrcDstConversionRate =
        this.getDefaultConversionRates().get(pSrcCurrencyCode +
                                             this.getCurrenciesDelimiter() +
                                             pDstCurrencyCode);
      // Default map values must be Strings holding decimal numbers. Any other type throws
      // ClassCastException, and text that does not parse throws NumberFormatException. The keys
      // are "SRC" + delimiter + "DST", for example "BHD-USD".
      if (defaultSrcDstConversionRate != null)
        srcDstConversionRate = Double.valueOf((String)defaultSrcDstConversionRate).doubleValue();

      // The reverse pair is looked up independently, so a converter can be built even when only
      // one direction is configured. The other direction stays 0.
      Object defaultDstSrcConversionRate =
        this.getDefaultConversionRates().get(pDstCurrencyCode +
                                             this.getCurrenciesDelimiter() +
                                             pSrcCurrencyCode);
      if (defaultDstSrcConversionRate != null)
        dstSrcConversionRate = Double.valueOf((String)defaultDstSrcConversionRate).doubleValue();
    }
    
    //no rate found in either direction
    if (srcDstConversionRate == 0d && dstSrcConversionRate == 0d)
      return null;

    //create converter
    return new CurrencyConverterImpl(pSrcCurrencyCode, pDstCurrencyCode,
                                     srcDstConversionRate, dstSrcConversionRate);
  }

  /**
   * Method to check the thereshold
   *
   * @param pStartDay
   * @param pEndDay
   * @param pThreshold
   * @return true if the diff between two days is equal or less than the threshold
   * @throws RepositoryException
   */
  public boolean checkThreshold(Date pStartDay, Date pEndDay, long pThreshold)
    throws RepositoryException {

    // get day repository items
    RepositoryItem startDay = this.mTimeRepositoryLoader.loadDayItem(pStartDay);
    // Both dates are first mapped to Day items, so the gap is counted between day-start timestamps
    // and the time of day is ignored.
    RepositoryItem endDay = this.mTimeRepositoryLoader.loadDayItem(pEndDay);

    // This assumes loadDayItem returns a non-null item and that the timestamp property holds a
    // value Joda DateTime accepts. Otherwise the constructor throws.
    DateTime start =
      new DateTime(startDay.getPropertyValue(this.getDayTimestampPropertyName()));
        
    // Period runs from start to end, so a start after the end gives a negative day count, which
    // always passes the check.
    DateTime end =
      new DateTime(endDay.getPropertyValue(this.getDayTimestampPropertyName()));

    // Create Joda Time Period
    Period p = new Period(start, end , PeriodType.days());

    // It returns false if the difference is "greater than"
    return p.getDays() <= pThreshold;
  }

  /*
   * (non-Javadoc)
   * @see atg.reporting.datawarehouse.commerce.CurrencyTools#addConversionRate(java.util.Date, java.lang.String, java.lang.String, double, double)
   */
  @Override
  public String addConversionRate(Date pDay, String pSrcCurrencyCode, String pDstCurrencyCode,
                                  double pSrcDstConversionRate,
                                  double pDstSrcConversionRate) throws Exception {

    // get the day item
    RepositoryItem day =
      this.getTimeRepositoryLoader().loadDayItem(pDay);

    // get the currency items
    RepositoryItem srcCurrency = this.lookupCurrency(pSrcCurrencyCode);
    // Both currencies are looked up before either result is checked, so a lookup failure for the
    // destination currency surfaces even when the source currency is also wrong.
    RepositoryItem dstCurrency = this.lookupCurrency(pDstCurrencyCode);

    if (srcCurrency == null)
      throw new CurrencyConversionException("Wrong source currency code: " + pSrcCurrencyCode);

    if (dstCurrency == null)
      throw new CurrencyConversionException("Wrong destination currency code " + pDstCurrencyCode);

    // The configured repository must be mutable for rates to be added here, or this cast throws
    // ClassCastException.
    MutableRepository mutableRepository = (MutableRepository)this.getCurrencyRepository();

    // create new item
    MutableRepositoryItem mutableItem =
      mutableRepository.createItem(this.getCurrencyConversionItemDescriptorName());

    // set property values
    mutableItem.setPropertyValue(this.getDayPropertyName(), day);
    mutableItem.setPropertyValue(this.getTimestampPropertyName(), day.getPropertyValue(this.getDayTimestampPropertyName()));
    mutableItem.setPropertyValue(this.getSrcCurrencyPropertyName(), srcCurrency);
    mutableItem.setPropertyValue(this.getDstCurrencyPropertyName(), dstCurrency);
    mutableItem.setPropertyValue(this.getSrcDstConversionRatePropertyName(),
                                 new Double(pSrcDstConversionRate));
    mutableItem.setPropertyValue(this.getDstSrcConversionRatePropertyName(),
                                 new Double(pDstSrcConversionRate));

    // add the item and return its repository id
    return mutableRepository.addItem(mutableItem).getRepositoryId();
  }

  /*
   * (non-Javadoc)
   * @see atg.reporting.datawarehouse.commerce.CurrencyTools#checkCurrency(java.lang.String)
   */
  @Override
  public boolean checkCurrency(String pCurrencyCode) throws RepositoryException {
    // A currency counts as registered whenever the lookup returns a non-null item.
    return this.lookupCurrency(pCurrencyCode) != null;
  }

  /*
   * (non-Javadoc)
   * @see atg.reporting.datawarehouse.commerce.CurrencyTools#lookupCurrency(java.lang.String)
   */
  @Override
  public RepositoryItem lookupCurrency(String pCurrencyCode)
    throws RepositoryException {

    //form query
    RepositoryView repositoryView =
        this.getCurrencyRepository().getView(this.getCurrencyItemDescriptorName());
    // The statement is parsed on every call, and the RQL must take exactly one parameter: the
    // currency code in slot 0.
    RqlStatement rqlStatement =
      RqlStatement.parseRqlStatement(this.getCurrencyRqlString(), true);

    Object[] params = new Object[1];
    params[0] = pCurrencyCode;

    RepositoryItem[] results = rqlStatement.executeQuery(repositoryView, params);

    //get result
    if (results != null) {
      // This code assumes that a non-null result always contains at least one element. If several
      // items match, the first one is returned.
      return results[0];
    }

    // No match found by the query returns null, which checkCurrency reports as an unregistered
    // currency.
    return null;
  }
}
