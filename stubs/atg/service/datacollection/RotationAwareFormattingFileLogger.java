// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.service.datacollection;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringJoiner;

/**
 * Writes each data item as one line of its configured property paths, joined by the field
 * delimiter, to the current log file; rotate closes it, and the next item starts the file anew.
 */
public class RotationAwareFormattingFileLogger {
  private String mLogFileDir = ".";
  private String mLogFileName;
  private String mFormatFields;
  private String mFieldDelimiter = "\t";
  private PrintWriter mWriter;

  public String getLogFileDir() { return mLogFileDir; }
  public void setLogFileDir(String pLogFileDir) { mLogFileDir = pLogFileDir; }
  public String getLogFileName() { return mLogFileName; }
  public void setLogFileName(String pLogFileName) { mLogFileName = pLogFileName; }
  /** Comma-separated property paths of the data items, such as "order.id,order.profileId". */
  public String getFormatFields() { return mFormatFields; }
  public void setFormatFields(String pFormatFields) { mFormatFields = pFormatFields; }
  public String getFieldDelimiter() { return mFieldDelimiter; }
  public void setFieldDelimiter(String pFieldDelimiter) { mFieldDelimiter = pFieldDelimiter; }

  public synchronized void addDataItem(Object pItem) {
    StringJoiner line = new StringJoiner(mFieldDelimiter);
    for (String field : mFormatFields.split("\\s*,\\s*")) {
      Object value;
      try {
        value = DynamicBeans.getSubPropertyValue(pItem, field);
      } catch (PropertyNotFoundException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
      line.add(value == null ? "" : String.valueOf(value));
    }
    try {
      if (mWriter == null)
        mWriter = new PrintWriter(new FileWriter(new File(mLogFileDir, mLogFileName)));
    } catch (IOException e) {
      throw new IllegalStateException("Cannot open log file " + mLogFileName, e);
    }
    mWriter.println(line);
  }

  public synchronized void rotate() {
    if (mWriter != null)
      mWriter.close();
    mWriter = null;
  }
}
