package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.service.pipeline.PipelineResult;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Looks up a dimension item by the values of its search properties. The values, an Object array in
 * the order of searchProperties, are read from the pipeline parameter's lookup parameters
 * property; runProcess stores the item found, or null, in the result property.
 */
public class LookupProcessor extends BasePipelineProcessor {

  private Repository mRepository;

  private String mItemDescriptorName;

  private String[] mSearchProperties;

  private String mLookupParametersPropertyName;

  private String mResultPropertyName;

  public Repository getRepository() {
    return mRepository;
  }

  public void setRepository(Repository pRepository) {
    mRepository = pRepository;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  public String[] getSearchProperties() {
    return mSearchProperties;
  }

  public void setSearchProperties(String[] pSearchProperties) {
    mSearchProperties = pSearchProperties;
  }

  public String getLookupParametersPropertyName() {
    return mLookupParametersPropertyName;
  }

  public void setLookupParametersPropertyName(String pLookupParametersPropertyName) {
    mLookupParametersPropertyName = pLookupParametersPropertyName;
  }

  public String getResultPropertyName() {
    return mResultPropertyName;
  }

  public void setResultPropertyName(String pResultPropertyName) {
    mResultPropertyName = pResultPropertyName;
  }

  /**
   * @param pParam the pipeline parameter holding the search values
   * @return the first item whose search properties equal the search values, or null
   */
  public Object lookupItem(Object pParam) throws PropertyNotFoundException, RepositoryException {
    // The array needs one value per search property, in the same order. Value i binds to parameter
    // ?i.
    Object[] values = (Object[]) DynamicBeans.getSubPropertyValue(pParam, getLookupParametersPropertyName());
    StringBuffer rql = new StringBuffer();
    for (int i = 0; i < mSearchProperties.length; i++)
      rql.append(i == 0 ? "" : " AND ").append(mSearchProperties[i]).append(" = ?").append(i);
    // The statement is parsed again on every call.
    RepositoryItem[] items = RqlStatement.parseRqlStatement(rql.toString(), true)
      .executeQuery(getRepository().getView(getItemDescriptorName()), values);
    if (isLoggingDebug())
      logDebug("lookup " + rql + " found " + (items == null ? 0 : items.length) + " item(s)");
    // executeQuery returns null when nothing matches. With several matches only the first is used.
    return items == null ? null : items[0];
  }

  public int runProcess(Object pParam, PipelineResult pResult) throws Exception {
    // A null lookup result is stored too, replacing any earlier value.
    DynamicBeans.setSubPropertyValue(pParam, getResultPropertyName(), lookupItem(pParam));
    return SUCCESS;
  }

  /**
   * Checks that repository, itemDescriptorName, searchProperties and lookupParametersPropertyName
   * are set; resultPropertyName is needed only when the processor runs in a chain.
   */
  public void checkProperties() throws ServiceException {
    ArrayList unsetProperties = new ArrayList();
    if (mRepository == null) unsetProperties.add("repository");
    if (mItemDescriptorName == null) unsetProperties.add("itemDescriptorName");
    // An empty array counts as unset, since it would build an empty RQL query.
    if (mSearchProperties == null || mSearchProperties.length == 0) unsetProperties.add("searchProperties");
    if (mLookupParametersPropertyName == null) unsetProperties.add("lookupParametersPropertyName");
    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext())
        message += it.next();
      while (it.hasNext())
        message += ", " + it.next();
      if (isLoggingError()) logError(message);
      throw new ServiceException(message);
    }
  }
}
