package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.service.pipeline.PipelineResult;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a value of an enumerated property of the production repository, such as an order's origin,
 * into its option code. The value is read from the source property of the source object that the
 * pipeline parameter holds under sourceObjectKeyName, and its code is stored in the result property.
 */
public class EnumeratedPropertyLookupProcessor extends BasePipelineProcessor {

  private Repository mProductionRepository;

  private String mItemDescriptorName;

  private String mPropertyName;

  private String mSourceObjectKeyName;

  private String mSourcePropertyName;

  private String mResultPropertyName;

  public Repository getProductionRepository() {
    return mProductionRepository;
  }

  public void setProductionRepository(Repository pProductionRepository) {
    mProductionRepository = pProductionRepository;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  public String getSourceObjectKeyName() {
    return mSourceObjectKeyName;
  }

  public void setSourceObjectKeyName(String pSourceObjectKeyName) {
    mSourceObjectKeyName = pSourceObjectKeyName;
  }

  public String getSourcePropertyName() {
    return mSourcePropertyName;
  }

  public void setSourcePropertyName(String pSourcePropertyName) {
    mSourcePropertyName = pSourcePropertyName;
  }

  public String getResultPropertyName() {
    return mResultPropertyName;
  }

  public void setResultPropertyName(String pResultPropertyName) {
    mResultPropertyName = pResultPropertyName;
  }

  /**
   * @param pRepository the repository whose item descriptor declares the property
   * @param pItemDescriptorName the item descriptor
   * @param pPropertyName the enumerated property
   * @param pValue one of the property's options
   * @return the option's code, or null when the value is not an option
   */
  public Integer getOptionCode(Repository pRepository, String pItemDescriptorName, String pPropertyName, Object pValue)
      throws RepositoryException {
    return pRepository.getItemDescriptor(pItemDescriptorName).getEnumeratedCode(pPropertyName, pValue);
  }

  /**
   * @param pSrcValue the value read from the source object
   * @param pContext the pipeline parameter
   * @return the code of the value in the configured enumerated property
   */
  public Integer getEnumPropertyValue(Object pSrcValue, Object pContext)
      throws PropertyNotFoundException, RepositoryException {
    return getOptionCode(getProductionRepository(), getItemDescriptorName(), getPropertyName(), pSrcValue);
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // Both names are read as DynamicBeans sub-property paths: first from the pipeline parameter,
    // then from the source object.
    Object source = DynamicBeans.getSubPropertyValue(pParam, getSourceObjectKeyName());
    Object value = DynamicBeans.getSubPropertyValue(source, getSourcePropertyName());
    // The code is null when the value is not an option of the enumerated property.
    Integer code = getEnumPropertyValue(value, pParam);
    if (isLoggingDebug())
      logDebug(getPropertyName() + " " + value + " has code " + code);
    // The code is written even when null, replacing any earlier value of the result property.
    DynamicBeans.setSubPropertyValue(pParam, getResultPropertyName(), code);
    // Always SUCCESS. Lookup failures leave through exceptions instead of a return code.
    return SUCCESS;
  }

  public void checkProperties() throws ServiceException {
    // Collects every missing property so one error names them all, instead of stopping at the
    // first.
    ArrayList unsetProperties = new ArrayList();
    if (mProductionRepository == null) unsetProperties.add("productionRepository");
    if (mItemDescriptorName == null) unsetProperties.add("itemDescriptorName");
    if (mPropertyName == null) unsetProperties.add("propertyName");
    if (mSourceObjectKeyName == null) unsetProperties.add("sourceObjectKeyName");
    if (mSourcePropertyName == null) unsetProperties.add("sourcePropertyName");
    if (mResultPropertyName == null) unsetProperties.add("resultPropertyName");
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      // The first name gets no separator and later ones get ", ", e.g. "Properties are not set:
      // propertyName, resultPropertyName".
      if (it.hasNext())
        message += it.next();
      while (it.hasNext())
        message += ", " + it.next();
      if (isLoggingError()) logError(message);
      // Thrown from doStartService, this keeps the processor from starting.
      throw new ServiceException(message);
    }
  }
}
