package atg.reporting.datawarehouse.process.converter;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

/**
 * Finds the region item of an address by its state and country.
 */
public class AddressToRegionTools extends GenericService {

  private String mStatePropertyName = "state";

  private String mCountryPropertyName = "country";

  public String getStatePropertyName() {
    return mStatePropertyName;
  }

  public void setStatePropertyName(String pStatePropertyName) {
    mStatePropertyName = pStatePropertyName;
  }

  public String getCountryPropertyName() {
    return mCountryPropertyName;
  }

  public void setCountryPropertyName(String pCountryPropertyName) {
    mCountryPropertyName = pCountryPropertyName;
  }

  /**
   * @param pState the state of the address
   * @param pCountry the country of the address
   * @param pRegionView the view of the region items
   * @return the first region item with that state and country, or null
   */
  public Object findRegion(String pState, String pCountry, RepositoryView pRegionView) throws RepositoryException {
    // The two property names are spliced into the RQL text, while state and country are bound as
    // parameters ?0 and ?1 in that order. So only the names have to be valid property names of the
    // view's item type.
    RqlStatement statement = RqlStatement.parseRqlStatement(
      getStatePropertyName() + " = ?0 AND " + getCountryPropertyName() + " = ?1", true);
    RepositoryItem[] regions = statement.executeQuery(pRegionView, new Object[] { pState, pCountry });
    // A null result is how this method reports no match. When several regions match, only the
    // first one returned by the query is used.
    return regions == null ? null : regions[0];
  }
}
