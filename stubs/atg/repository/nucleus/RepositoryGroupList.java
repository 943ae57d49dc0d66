// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.repository.nucleus;

import java.util.ArrayList;
import java.util.List;

/** A named list of profile groups (segments). */
public class RepositoryGroupList {
  private List mGroups = new ArrayList();

  public List getGroups() { return mGroups; }
  public void setGroups(List pGroups) { mGroups = pGroups; }
}
