// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.catalog;

/** The standard catalog's tools. */
public class CatalogTools {
}
