package atg.reporting.datawarehouse.extractor;

/**
 * Thrown when an extractor cannot move data between repositories.
 */
public class ExtractorException extends Exception {

  /**
   * Wraps the underlying failure, so callers reach it through getCause.
   */
  public ExtractorException(Throwable pCause) {
    super(pCause);
  }
}
