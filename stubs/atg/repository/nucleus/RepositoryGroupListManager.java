// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository.nucleus;

import java.util.HashMap;
import java.util.Map;

/** Holds the group lists by id. */
public class RepositoryGroupListManager {
  private Map<String, RepositoryGroupList> mLists = new HashMap<String, RepositoryGroupList>();

  public Map<String, RepositoryGroupList> getLists() { return mLists; }
  public void setLists(Map<String, RepositoryGroupList> pLists) { mLists = pLists; }

  public RepositoryGroupList getList(String pId) { return mLists.get(pId); }
}
