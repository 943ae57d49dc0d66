package atg.reporting.datawarehouse.process;

/**
 * Thrown when a processor or converter cannot produce its value.
 */
public class ProcessorException extends Exception {

  /**
   * Carries a message only. This class has no constructor that takes a cause.
   */
  public ProcessorException(String pMessage) {
    super(pMessage);
  }
}
