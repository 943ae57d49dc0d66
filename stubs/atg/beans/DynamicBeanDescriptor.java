// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.beans;

import java.util.HashMap;
import java.util.Map;

/** Describes a dynamic bean type by named attributes, such as an item descriptor's natural key. */
public class DynamicBeanDescriptor {
  private final Map<String, Object> mValues = new HashMap<String, Object>();

  public Object getValue(String pAttributeName) { return mValues.get(pAttributeName); }
  public void setValue(String pAttributeName, Object pValue) { mValues.put(pAttributeName, pValue); }
}
