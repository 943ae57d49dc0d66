package atg.reporting.datawarehouse.loader;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Loads the day items of the time dimension. A day's id is its date as yyyyMMdd, and its
 * timestamp property holds the start of the day.
 */
public class TimeRepositoryLoader extends GenericService {

  private MutableRepository mTimeRepository;

  private String mDayItemDescriptorName = "day";

  private String mDayTimestampPropertyName = "DAY_TIMESTAMP";

  public MutableRepository getTimeRepository() {
    return mTimeRepository;
  }

  public void setTimeRepository(MutableRepository pTimeRepository) {
    mTimeRepository = pTimeRepository;
  }

  public String getDayItemDescriptorName() {
    return mDayItemDescriptorName;
  }

  public void setDayItemDescriptorName(String pDayItemDescriptorName) {
    mDayItemDescriptorName = pDayItemDescriptorName;
  }

  public String getDayTimestampPropertyName() {
    return mDayTimestampPropertyName;
  }

  public void setDayTimestampPropertyName(String pDayTimestampPropertyName) {
    mDayTimestampPropertyName = pDayTimestampPropertyName;
  }

  /**
   * Finds the day item of a date, adding it when the time dimension does not hold it yet.
   * @param pDate any time of the day
   * @return the day item
   */
  public RepositoryItem loadDayItem(Date pDate) throws RepositoryException {
    // Formats in the default time zone, e.g. an eight-digit id such as yyyyMMdd. A new formatter
    // is made per call, so no formatter instance is shared between threads.
    String dayId = new SimpleDateFormat("yyyyMMdd").format(pDate);
    RepositoryItem day = mTimeRepository.getItem(dayId, mDayItemDescriptorName);
    if (day == null) {
      // Calendar.getInstance also uses the default time zone, so the stored timestamp is the
      // midnight of the day the id names.
      Calendar start = Calendar.getInstance();
      start.setTime(pDate);
      // HOUR_OF_DAY rather than HOUR, so afternoon times are reset to midnight too.
      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      start.set(Calendar.SECOND, 0);
      start.set(Calendar.MILLISECOND, 0);
      // The item is created under dayId, so the getItem above finds it on later calls.
      MutableRepositoryItem newDay = mTimeRepository.createItem(dayId, mDayItemDescriptorName);
      newDay.setPropertyValue(mDayTimestampPropertyName, start.getTime());
      day = mTimeRepository.addItem(newDay);
    }
    return day;
  }

  /**
   * @param pDate any time of the day
   * @return the id of the day item, which is added when missing
   */
  public String loadDay(Date pDate) throws RepositoryException {
    // The returned id equals the yyyyMMdd string built in loadDayItem.
    return loadDayItem(pDate).getRepositoryId();
  }
}
