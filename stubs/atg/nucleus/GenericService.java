// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.nucleus;

/**
 * A component of the host's container: logging switches and the start hook. Log lines go to
 * standard error with their level and the component's class name.
 */
public class GenericService {
  private boolean mLoggingError = true;
  private boolean mLoggingWarning = true;
  private boolean mLoggingInfo = true;
  private boolean mLoggingDebug = false;

  public boolean isLoggingError() { return mLoggingError; }
  public void setLoggingError(boolean pLoggingError) { mLoggingError = pLoggingError; }
  public boolean isLoggingWarning() { return mLoggingWarning; }
  public void setLoggingWarning(boolean pLoggingWarning) { mLoggingWarning = pLoggingWarning; }
  public boolean isLoggingInfo() { return mLoggingInfo; }
  public void setLoggingInfo(boolean pLoggingInfo) { mLoggingInfo = pLoggingInfo; }
  public boolean isLoggingDebug() { return mLoggingDebug; }
  public void setLoggingDebug(boolean pLoggingDebug) { mLoggingDebug = pLoggingDebug; }

  /** Called by the host when the component starts. */
  public void doStartService() throws ServiceException {
  }

  public void logError(String pMessage) { log("error", pMessage, null); }
  public void logError(Throwable pError) { log("error", null, pError); }
  public void logWarning(String pMessage) { log("warning", pMessage, null); }
  public void logWarning(Throwable pError) { log("warning", null, pError); }
  public void logWarning(String pMessage, Throwable pError) { log("warning", pMessage, pError); }
  public void logInfo(String pMessage) { log("info", pMessage, null); }
  public void logDebug(String pMessage) { log("debug", pMessage, null); }
  public void logDebug(Throwable pError) { log("debug", null, pError); }

  /**
   * This stub writes straight to standard error; the platform sends log events to the component's
   * log listeners.
   */
  private void log(String pLevel, String pMessage, Throwable pError) {
    StringBuilder line = new StringBuilder("**** ").append(pLevel).append("\t")
      .append(getClass().getSimpleName()).append("\t");
    if (pMessage != null) line.append(pMessage);
    if (pError != null) line.append(pMessage != null ? " " : "").append(pError);
    System.err.println(line);
  }
}
