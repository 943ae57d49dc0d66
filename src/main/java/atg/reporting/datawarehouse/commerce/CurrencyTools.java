package atg.reporting.datawarehouse.commerce;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Date;

/**
 * Interface to be implemented by the component responsible to conversion between currencies
 */
public interface CurrencyTools {

  /**
   * Implementations resolve rates per currency pair and per day. getConverter returns null instead
   * of throwing when no rate is available, so callers must check for null before using the
   * converter.
   */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyTools.java#2 $$Change: 651448 $";

  /**
   * Gets the currency converter object from currency to currency at a given date
   * 
   * @param pSrcCurrencyCode alphabetic ISO source currency code
   * @param pDstCurrencyCode alphabetic ISO destination currency code
   * @param pDate            conversion date
   * @return CurrencyConverter object or null if there is not available
   *         conversion rate
   * @throws Exception In case of an exception occured during runtime.
   */
  public CurrencyConverter getConverter(String pSrcCurrencyCode,
                                        String pDstCurrencyCode, Date pDate)
    throws Exception;

  /**
   * Converts a given amount of money at a given date between two currencies
   * 
   * @param pAmount          amount to be converted
   * @param pSrcCurrencyCode alphabetic ISO source currency code
   * @param pDstCurrencyCode alphabetic ISO destination currency code
   * @param pDate            conversion date
   * @return converted value
   * @throws Exception In case of an exception occured during runtime.
   */
  public double convert(double pAmount, String pSrcCurrencyCode,
                        String pDstCurrencyCode, Date pDate)
    throws Exception;

  /**
   * Adds a currency conversion rate for a given date and a given pair of currencies.
   * @param pDay            date to which the conversion rate applies
   * @param pSrcCurrencyCode alphabetic ISO currency code for the source currency
   * @param pDstCurrencyCode alphabetic ISO currency code for the destination currency
   * @param pSrcDstConversionRate conversion rate between source and destination currency
   * @param pDstSrcConversionRate conversion rate between destination and source currency
   * @return repository id of the added currency conversion item
   * @throws Exception In case of an exception occured during runtime.
   */
  public String addConversionRate(Date pDay, String pSrcCurrencyCode, String pDstCurrencyCode,
                                  double pSrcDstConversionRate,
                                  double pDstSrcConversionRate) throws Exception;
  
  /**
   * Verifies if a given currency is present in the repository
   * @param pCurrencyCode currency alphabetic code to be verified
   * @return true if the repository contains the currency with the given
   *         alphabetic code, false if not
   * @throws Exception In case of an exception occured during runtime.
   */
  public boolean checkCurrency(String pCurrencyCode) throws Exception;
  
  /**
   * Gets the repository item representing the given currency
   * @param pCurrencyCode alphabetical ISO 4217 code of the currency
   * @return the currency
   * @throws RepositoryException In case of an exception occured during runtime.
   */
  public RepositoryItem lookupCurrency(String pCurrencyCode)
      throws RepositoryException;

}
