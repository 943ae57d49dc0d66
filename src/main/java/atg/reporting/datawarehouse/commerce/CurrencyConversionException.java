/*
 * Checked exception for a failed currency conversion; one constructor leaves the message unset,
 * the other passes it to Exception.
 */
package atg.reporting.datawarehouse.commerce;

public class CurrencyConversionException extends Exception {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConversionException.java#2 $$Change: 651448 $";

	public CurrencyConversionException() {
	}

	public CurrencyConversionException(String pErrorMessage) {
		super(pErrorMessage);
	}
}
