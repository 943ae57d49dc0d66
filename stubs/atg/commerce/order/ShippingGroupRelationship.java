// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.order;

/** A relationship that names a shipping group. */
public interface ShippingGroupRelationship {
  ShippingGroup getShippingGroup();
}
