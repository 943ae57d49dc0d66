// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.adapter.gsa;

import atg.repository.CompositeKey;
import atg.repository.MutableCompositeKeyRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.sql.DataSource;

/**
 * One in-memory repository. Its item descriptors come from a definition file (a classpath
 * resource or a file path) in properties form, where for a descriptor D:
 * <ul>
 *   <li>D.properties=a,b,c -- its property names</li>
 *   <li>D.super=S -- its super-type, whose properties it inherits</li>
 *   <li>D.key=a,b -- the properties that createItem(CompositeKey, D) sets from the key parts</li>
 *   <li>D.references=a:E -- property a holds the id of an item of descriptor E</li>
 *   <li>D.attribute.N=V -- a bean-descriptor attribute, such as naturalKey</li>
 *   <li>D.enum.a=x:0,y:1 -- the options of an enumerated property and their codes</li>
 * </ul>
 */
public class GSARepository implements MutableCompositeKeyRepository {
  private String mRepositoryName;
  private DataSource mDataSource;
  private final Map<String, GSAItemDescriptor> mDescriptors = new LinkedHashMap<String, GSAItemDescriptor>();
  private final Map<GSAItemDescriptor, Map<String, GSAItem>> mItems = new LinkedHashMap<GSAItemDescriptor, Map<String, GSAItem>>();
  private long mNextId = 1;

  public String getRepositoryName() { return mRepositoryName; }
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }
  public DataSource getDataSource() { return mDataSource; }
  public void setDataSource(DataSource pDataSource) { mDataSource = pDataSource; }

  /** Loads the item descriptors of a definition. */
  public void setDefinitionFile(String pDefinitionFile) throws IOException {
    Properties definition = new Properties();
    InputStream in = getClass().getResourceAsStream(pDefinitionFile);
    try (InputStream stream = in != null ? in : new FileInputStream(pDefinitionFile)) {
      definition.load(stream);
    }
    for (String key : definition.stringPropertyNames())
      descriptor(key.substring(0, key.indexOf('.')));
    for (String key : definition.stringPropertyNames()) {
      GSAItemDescriptor descriptor = descriptor(key.substring(0, key.indexOf('.')));
      String setting = key.substring(key.indexOf('.') + 1);
      String value = definition.getProperty(key).trim();
      if (setting.equals("properties"))
        descriptor.mOwnProperties.addAll(List.of(value.split("\\s*,\\s*")));
      else if (setting.equals("super"))
        descriptor.mSuperType = descriptor(value);
      else if (setting.equals("key"))
        descriptor.mKeyProperties = value.split("\\s*,\\s*");
      else if (setting.equals("references"))
        for (String pair : value.split("\\s*,\\s*"))
          descriptor.mReferences.put(pair.split(":")[0], pair.split(":")[1]);
      else if (setting.startsWith("attribute."))
        descriptor.mBeanDescriptor.setValue(setting.substring("attribute.".length()), value);
      else if (setting.startsWith("enum.")) {
        Map<String, Integer> options = new LinkedHashMap<String, Integer>();
        for (String pair : value.split("\\s*,\\s*"))
          options.put(pair.split(":")[0], Integer.valueOf(pair.split(":")[1]));
        descriptor.mEnumerations.put(setting.substring("enum.".length()), options);
      } else
        throw new IOException("Unknown setting " + key + " in " + pDefinitionFile);
    }
  }

  private GSAItemDescriptor descriptor(String pName) {
    GSAItemDescriptor descriptor = mDescriptors.get(pName);
    if (descriptor == null) {
      descriptor = new GSAItemDescriptor(this, pName);
      mDescriptors.put(pName, descriptor);
      mItems.put(descriptor, new LinkedHashMap<String, GSAItem>());
    }
    return descriptor;
  }

  public GSAItemDescriptor getItemDescriptor(String pDescriptorName) throws RepositoryException {
    GSAItemDescriptor descriptor = mDescriptors.get(pDescriptorName);
    if (descriptor == null)
      throw new RepositoryException("No item descriptor " + pDescriptorName + " in " + mRepositoryName);
    return descriptor;
  }

  public GSAItemDescriptor getView(String pDescriptorName) throws RepositoryException {
    return getItemDescriptor(pDescriptorName);
  }

  /** The stored items of a descriptor and of its sub-types. */
  List<GSAItem> itemsOf(GSAItemDescriptor pDescriptor) {
    List<GSAItem> items = new ArrayList<GSAItem>();
    for (Map.Entry<GSAItemDescriptor, Map<String, GSAItem>> entry : mItems.entrySet())
      if (entry.getKey().isSubTypeOf(pDescriptor))
        items.addAll(entry.getValue().values());
    return items;
  }

  /** The stored item, or null; an unknown descriptor has no items. */
  public GSAItem getItem(String pId, String pDescriptorName) {
    GSAItemDescriptor descriptor = mDescriptors.get(pDescriptorName);
    if (descriptor != null)
      for (Map.Entry<GSAItemDescriptor, Map<String, GSAItem>> entry : mItems.entrySet())
        if (entry.getKey().isSubTypeOf(descriptor) && entry.getValue().containsKey(pId))
          return entry.getValue().get(pId);
    return null;
  }

  /**
   * This stub takes no lock and simply reads the item, unlike the platform, which locks the item
   * for update within the current transaction.
   */
  public GSAItem getItemForUpdate(String pId, String pDescriptorName) {
    return getItem(pId, pDescriptorName);
  }

  public GSAItem getItemForUpdate(CompositeKey pKey, String pDescriptorName) {
    return getItem(idOf(pKey), pDescriptorName);
  }

  public GSAItem createItem(String pDescriptorName) throws RepositoryException {
    GSAItemDescriptor descriptor = getItemDescriptor(pDescriptorName);
    String id;
    do {
      id = String.valueOf(mNextId++);
    } while (mItems.get(descriptor).containsKey(id));
    return new GSAItem(descriptor, id);
  }

  public GSAItem createItem(String pId, String pDescriptorName) throws RepositoryException {
    return new GSAItem(getItemDescriptor(pDescriptorName), pId);
  }

  public GSAItem createItem(CompositeKey pKey, String pDescriptorName) throws RepositoryException {
    GSAItem item = createItem(idOf(pKey), pDescriptorName);
    String[] keyProperties = ((GSAItemDescriptor) item.getItemDescriptor()).mKeyProperties;
    if (keyProperties.length != pKey.getKeyValues().length)
      throw new RepositoryException("Key of " + pDescriptorName + " has " + keyProperties.length + " parts");
    for (int i = 0; i < keyProperties.length; i++)
      item.setPropertyValue(keyProperties[i], pKey.getKeyValues()[i]);
    return item;
  }

  private String idOf(CompositeKey pKey) {
    StringBuilder id = new StringBuilder();
    for (Object part : pKey.getKeyValues())
      id.append(id.length() == 0 ? "" : ":").append(part instanceof RepositoryItem ? ((RepositoryItem) part).getRepositoryId() : part);
    return id.toString();
  }

  /**
   * This stub replaces any stored item of the same descriptor and id without complaint, whereas
   * the platform's addItem fails with a RepositoryException on a duplicate id.
   */
  public RepositoryItem addItem(MutableRepositoryItem pItem) {
    return store(pItem);
  }

  public void updateItem(MutableRepositoryItem pItem) {
    store(pItem);
  }

  private GSAItem store(MutableRepositoryItem pItem) {
    GSAItem item = (GSAItem) pItem;
    item.mTransient = false;
    mItems.get((GSAItemDescriptor) item.getItemDescriptor()).put(item.getRepositoryId(), item);
    return item;
  }
}
