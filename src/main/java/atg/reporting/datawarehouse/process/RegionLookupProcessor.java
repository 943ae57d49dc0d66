package atg.reporting.datawarehouse.process;

import atg.core.util.Address;
import atg.reporting.datawarehouse.process.converter.AddressToRegionTools;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * Base of the processors that place an address in a region of the region dimension. An address
 * that matches no region, like a missing one, gets the unspecified region.
 */
public abstract class RegionLookupProcessor extends BasePipelineProcessor {

  private Repository mRegionRepository;

  private String mRegionItemDescriptorName = "region";

  private AddressToRegionTools mAddressToRegionTools;

  /**
   * Must be the id of an existing item of the region item descriptor, or getUnspecifiedRegionItem
   * returns null.
   */
  private String mUnspecifiedRegionId = "0";

  public Repository getRegionRepository() {
    return mRegionRepository;
  }

  public void setRegionRepository(Repository pRegionRepository) {
    mRegionRepository = pRegionRepository;
  }

  public String getRegionItemDescriptorName() {
    return mRegionItemDescriptorName;
  }

  public void setRegionItemDescriptorName(String pRegionItemDescriptorName) {
    mRegionItemDescriptorName = pRegionItemDescriptorName;
  }

  public AddressToRegionTools getAddressToRegionTools() {
    return mAddressToRegionTools;
  }

  public void setAddressToRegionTools(AddressToRegionTools pAddressToRegionTools) {
    mAddressToRegionTools = pAddressToRegionTools;
  }

  public String getUnspecifiedRegionId() {
    return mUnspecifiedRegionId;
  }

  public void setUnspecifiedRegionId(String pUnspecifiedRegionId) {
    mUnspecifiedRegionId = pUnspecifiedRegionId;
  }

  /**
   * @param pAddress the address to place
   * @return the region item of the address's state and country, or the unspecified region item
   */
  public RepositoryItem lookupRegionItem(Address pAddress) throws RepositoryException {
    // Only the address's state and country are used. The region view is fetched again on each
    // call.
    RepositoryItem region = (RepositoryItem) getAddressToRegionTools().findRegion(pAddress.getState(),
      pAddress.getCountry(), getRegionRepository().getView(getRegionItemDescriptorName()));
    if (isLoggingDebug())
      logDebug("region of " + pAddress.getState() + ", " + pAddress.getCountry() + ": " + region);
    // An address that matches no region gets the unspecified region item instead of null.
    return region != null ? region : getUnspecifiedRegionItem();
  }

  /**
   * @return the region item that stands for an unknown region
   */
  public RepositoryItem getUnspecifiedRegionItem() throws RepositoryException {
    // Read by id on every call. getItem returns null when no item has that id.
    return getRegionRepository().getItem(getUnspecifiedRegionId(), getRegionItemDescriptorName());
  }
}
