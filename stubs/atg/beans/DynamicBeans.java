// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.beans;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads and writes properties of a Map (its entries), of a repository item, or else of a
 * JavaBean (its getters and setters). A sub-property is a dotted path; a null on the way reads as
 * null.
 */
public class DynamicBeans {

  public static Object getPropertyValue(Object pBean, String pName) throws PropertyNotFoundException {
    if (pBean == null)
      throw new PropertyNotFoundException("no bean to read " + pName + " from");
    if (pBean instanceof Map)
      return ((Map) pBean).get(pName);
    if (pBean instanceof RepositoryItem) {
      try {
        return ((RepositoryItem) pBean).getPropertyValue(pName);
      } catch (IllegalArgumentException e) {
        throw new PropertyNotFoundException(e.getMessage());
      }
    }
    Method getter = findProperty(pBean, pName).getReadMethod();
    if (getter == null)
      throw new PropertyNotFoundException("property " + pName + " of " + pBean.getClass().getName() + " cannot be read");
    return invoke(getter, pBean);
  }

  public static void setPropertyValue(Object pBean, String pName, Object pValue) throws PropertyNotFoundException {
    if (pBean == null)
      throw new PropertyNotFoundException("no bean to set " + pName + " on");
    if (pBean instanceof Map) {
      ((Map) pBean).put(pName, pValue);
      return;
    }
    if (pBean instanceof MutableRepositoryItem) {
      try {
        ((MutableRepositoryItem) pBean).setPropertyValue(pName, pValue);
        return;
      } catch (IllegalArgumentException e) {
        throw new PropertyNotFoundException(e.getMessage());
      }
    }
    Method setter = findProperty(pBean, pName).getWriteMethod();
    if (setter == null)
      throw new PropertyNotFoundException("property " + pName + " of " + pBean.getClass().getName() + " cannot be set");
    invoke(setter, pBean, pValue);
  }

  public static Object getSubPropertyValue(Object pBean, String pPath) throws PropertyNotFoundException {
    Object value = pBean;
    for (String name : pPath.split("\\.")) {
      if (value == null)
        return null;
      value = getPropertyValue(value, name);
    }
    return value;
  }

  public static void setSubPropertyValue(Object pBean, String pPath, Object pValue) throws PropertyNotFoundException {
    int dot = pPath.lastIndexOf('.');
    Object target = dot < 0 ? pBean : getSubPropertyValue(pBean, pPath.substring(0, dot));
    setPropertyValue(target, pPath.substring(dot + 1), pValue);
  }

  private static PropertyDescriptor findProperty(Object pBean, String pName) throws PropertyNotFoundException {
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors())
        if (pd.getName().equals(pName))
          return pd;
    } catch (IntrospectionException e) {
      throw new PropertyNotFoundException(e.getMessage());
    }
    throw new PropertyNotFoundException("no property " + pName + " in " + pBean.getClass().getName());
  }

  private static Object invoke(Method pMethod, Object pBean, Object... pArgs) throws PropertyNotFoundException {
    try {
      pMethod.setAccessible(true);
      return pMethod.invoke(pBean, pArgs);
    } catch (ReflectiveOperationException | IllegalArgumentException e) {
      throw new PropertyNotFoundException(pMethod.getName() + " failed on " + pBean.getClass().getName() + ": " + e);
    }
  }
}
