// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.commerce.catalog.custom;

import atg.commerce.catalog.CatalogTools;

/** The tools of custom catalogs, where each site names a default catalog. */
public class CustomCatalogTools extends CatalogTools {
}
