package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads the items of a group dimension, such as promotion groups: one item for each set of
 * members. The empty set is the unspecified group.
 */
public class GroupLoader extends GenericService {

  private MutableRepository mRepository;

  private String mGroupItemDescriptorName;

  private String mMembersPropertyName = "members";

  private String mUnspecifiedGroupId = "0";

  public MutableRepository getRepository() {
    return mRepository;
  }

  public void setRepository(MutableRepository pRepository) {
    mRepository = pRepository;
  }

  public String getGroupItemDescriptorName() {
    return mGroupItemDescriptorName;
  }

  public void setGroupItemDescriptorName(String pGroupItemDescriptorName) {
    mGroupItemDescriptorName = pGroupItemDescriptorName;
  }

  public String getMembersPropertyName() {
    return mMembersPropertyName;
  }

  public void setMembersPropertyName(String pMembersPropertyName) {
    mMembersPropertyName = pMembersPropertyName;
  }

  public Object getUnspecifiedGroupId() {
    return mUnspecifiedGroupId;
  }

  public void setUnspecifiedGroupId(String pUnspecifiedGroupId) {
    mUnspecifiedGroupId = pUnspecifiedGroupId;
  }

  /**
   * Finds the group item whose members are exactly the given ids, adding it when there is none.
   * @param pMemberIds the ids of the group's members
   * @return the group item; the unspecified group's for an empty set
   */
  public RepositoryItem loadGroupItem(Set pMemberIds) throws RepositoryException {
    // The empty set is answered by id, without a query, so no group item with empty members is
    // ever added here.
    if (pMemberIds.isEmpty())
      return mRepository.getItem(mUnspecifiedGroupId, mGroupItemDescriptorName);
    // Works on a copy, so changes the caller makes to pMemberIds later affect neither the query
    // nor the stored members.
    Set members = new HashSet(pMemberIds);
    RepositoryView view = mRepository.getView(mGroupItemDescriptorName);
    QueryBuilder builder = view.getQueryBuilder();
    RepositoryItem[] groups = view.executeQuery(builder.createComparisonQuery(
        builder.createPropertyQueryExpression(mMembersPropertyName),
        builder.createConstantQueryExpression(members), QueryBuilder.EQUALS));
    // executeQuery returns null when nothing matches. When several groups match, only the first is
    // returned.
    if (groups != null)
      return groups[0];
    // The repository assigns the new group's id. The members property holds the copied set.
    MutableRepositoryItem group = mRepository.createItem(mGroupItemDescriptorName);
    group.setPropertyValue(mMembersPropertyName, members);
    return mRepository.addItem(group);
  }
}
