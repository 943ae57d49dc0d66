// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository;

import atg.beans.DynamicBeanDescriptor;

/** The type of a repository's items: its properties, super-type and attributes. */
public interface RepositoryItemDescriptor {
  String getItemDescriptorName();
  String[] getPropertyNames();
  DynamicBeanDescriptor getBeanDescriptor();
  RepositoryView getRepositoryView();
  /** True when the item is of this descriptor or of one of its sub-types. */
  boolean isInstance(Object pItem);
  /** The code of a value of an enumerated property, or null when it is not one of its options. */
  Integer getEnumeratedCode(String pPropertyName, Object pValue);
}
