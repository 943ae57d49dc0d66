// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.adapter.gsa;

import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of the in-memory repository. A reference property that holds an id reads back as the
 * referenced item; "id", where the descriptor has no such property, reads as the repository id.
 * Items are equal by descriptor and id.
 */
public class GSAItem implements MutableRepositoryItem {
  private final GSAItemDescriptor mDescriptor;
  private final String mId;
  private final Map<String, Object> mValues = new HashMap<String, Object>();
  boolean mTransient = true;

  GSAItem(GSAItemDescriptor pDescriptor, String pId) {
    mDescriptor = pDescriptor;
    mId = pId;
  }

  public String getRepositoryId() { return mId; }
  public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }
  public Repository getRepository() { return mDescriptor.getRepository(); }
  public boolean isTransient() { return mTransient; }

  public Object getPropertyValue(String pPropertyName) {
    if (!mDescriptor.hasProperty(pPropertyName)) {
      if ("id".equals(pPropertyName))
        return mId;
      throw new IllegalArgumentException("No property " + pPropertyName + " in " + mDescriptor.getItemDescriptorName());
    }
    Object value = mValues.get(pPropertyName);
    String referenced = mDescriptor.getReferencedDescriptorName(pPropertyName);
    if (referenced != null && value != null && !(value instanceof RepositoryItem))
      return mDescriptor.getRepository().getItem(String.valueOf(value), referenced);
    return value;
  }

  public void setPropertyValue(String pPropertyName, Object pValue) {
    if (!mDescriptor.hasProperty(pPropertyName))
      throw new IllegalArgumentException("No property " + pPropertyName + " in " + mDescriptor.getItemDescriptorName());
    mValues.put(pPropertyName, pValue);
  }

  public boolean equals(Object pOther) {
    return pOther instanceof GSAItem && ((GSAItem) pOther).mDescriptor == mDescriptor && ((GSAItem) pOther).mId.equals(mId);
  }

  public int hashCode() { return mDescriptor.getItemDescriptorName().hashCode() * 31 + mId.hashCode(); }

  public String toString() { return mDescriptor.getItemDescriptorName() + ":" + mId; }
}
