/*
 * Contract for converting monetary amounts in either direction between a named source currency and
 * a named destination currency.
 */
package atg.reporting.datawarehouse.commerce;

public abstract interface CurrencyConverter {
	public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverter.java#2 $$Change: 651448 $";

	public abstract String getSourceCurrency();

	public abstract String getDestinationCurrency();

	public abstract double convertSourceToDestination(double pAmount);

	public abstract double convertDestinationToSource(double pAmount);

	/**
	 * Converts from source to destination and may fail with an exception.
	 */
	public abstract double convert(double pAmount) throws Exception;
}
