package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;

/**
 * Looks up the enumeration value of the origin sales channel. For scheduled orders the value is taken
 * from the additional source property of the source object instead.
 */
public class OriginSalesChannelLookupProcessor extends EnumeratedPropertyLookupProcessor {
    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/process/OriginSalesChannelLookupProcessor.java#2 $$Change: 651448 $";
	
    private String mAdditionalSourcePropertyName;
    
    /** Returns the additionalSourcePropertyName */
    public String getAdditionalSourcePropertyName() {
    	return mAdditionalSourcePropertyName;
    }
    
    /** Sets the additionalSourcePropertyName to the specified value */
    public void setAdditionalSourcePropertyName(String additionalSourcePropertyName) {
    	mAdditionalSourcePropertyName = additionalSourcePropertyName;
    }

    /**
     * This method calls the superclass getEnumPropertyValue method as default.
     * It uses additionalSourcePropertyName to get the source enumeration value
     * if the default matches the scheduledOrder option code.
     */
    @Override
	public Integer getEnumPropertyValue(Object pSrcValue, Object pContext)
			throws PropertyNotFoundException, RepositoryException {
		
		// When the default lookup yields the "scheduledOrder" option code, the channel is read
		// instead from the source object that the context holds under the source object key name.
		if (java.util.Objects.equals(getOptionCode(getProductionRepository(), getItemDescriptorName(), getPropertyName(), "scheduledOrder"),
				super.getEnumPropertyValue(pSrcValue, pContext))) {
			// get the source object by its key name
			Object sourceObject = DynamicBeans.getSubPropertyValue(
					pContext, getSourceObjectKeyName());
			// get the value of the additional source property
			pSrcValue = DynamicBeans.getSubPropertyValue(
					sourceObject, getAdditionalSourcePropertyName());
			// The replacement value is looked up in the same enumeration, so the result is still
			// an option code of this property.
			return super.getEnumPropertyValue(pSrcValue, pContext);

		} else {
			// The default lookup runs a second time here instead of reusing the comparison's
			// result.
			return super.getEnumPropertyValue(pSrcValue, pContext);
		}
	}

}
