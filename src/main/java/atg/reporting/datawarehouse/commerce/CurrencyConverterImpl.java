/*
 * Converts amounts with two fixed multiplying rates, one for each direction, set through the
 * constructor or the setters. convert prefers the forward rate and otherwise divides by the
 * reverse rate.
 */
package atg.reporting.datawarehouse.commerce;

public class CurrencyConverterImpl implements CurrencyConverter {
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/CurrencyConverterImpl.java#2 $$Change: 651448 $";
	private double mSrcDstConversionRate;

	public double getSrcDstConversionRate() {
		return this.mSrcDstConversionRate;
	}

	public void setSrcDstConversionRate(double pSrcDstConversionRate) {
		this.mSrcDstConversionRate = pSrcDstConversionRate;
	}

	private double mDstSrcConversionRate;
	private String mSourceCurrency;
	private String mDestinationCurrency;

	public double getDstSrcConversionRate() {
		return this.mDstSrcConversionRate;
	}

	public void setDstSrcConversionRate(double pDstSrcConversionRate) {
		this.mDstSrcConversionRate = pDstSrcConversionRate;
	}

	public String getSourceCurrency() {
		return this.mSourceCurrency;
	}

	public void setSourceCurrency(String pSourceCurrency) {
		this.mSourceCurrency = pSourceCurrency;
	}

	public String getDestinationCurrency() {
		return this.mDestinationCurrency;
	}

	public void setDestinationCurrency(String pDestinationCurrency) {
		this.mDestinationCurrency = pDestinationCurrency;
	}

	/**
	 * Package-private, so only code in this package can create instances; the zero assignments are
	 * replaced at once by the given rates.
	 */
	CurrencyConverterImpl(String pSourceCurrency, String pDestinationCurrency,
			double pSrcDstConversionRate, double pDstSrcConversionRate) {
		this.mSrcDstConversionRate = 0.0D;

		this.mDstSrcConversionRate = 0.0D;

		this.mSourceCurrency = pSourceCurrency;
		this.mDestinationCurrency = pDestinationCurrency;
		this.mSrcDstConversionRate = pSrcDstConversionRate;
		this.mDstSrcConversionRate = pDstSrcConversionRate;
	}

	/**
	 * Multiplies by the forward rate, so 100 at a rate of 1.1 gives 110.
	 */
	public double convertSourceToDestination(double pAmount) {
		return pAmount * this.mSrcDstConversionRate;
	}

	/**
	 * Multiplies by the reverse rate, so 100 at a rate of 0.8 gives 80.
	 */
	public double convertDestinationToSource(double pAmount) {
		return pAmount * this.mDstSrcConversionRate;
	}

	/**
	 * With a forward rate of 0 and a reverse rate of 0.8, 100 becomes 100 / 0.8 = 125. When both
	 * rates are 0, the result is 0.0 and nothing is thrown.
	 */
	public double convert(double pAmount) throws Exception {
		double result = 0.0D;
		if (this.mSrcDstConversionRate != 0.0D) {
			result = convertSourceToDestination(pAmount);
		} else if (this.mDstSrcConversionRate != 0.0D) {
			result = pAmount / this.mDstSrcConversionRate;
		}
		return result;
	}
}
