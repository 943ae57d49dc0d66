package atg.reporting.datawarehouse.process;

/**
 * Converts a context object into the value of a dimension.
 */
public interface DimensionConverter {

  /**
   * @param pContext the object the value is read from
   * @return the dimension value
   * @throws ProcessorException if the context does not hold what the converter expects
   */
  public Object convert(Object pContext) throws ProcessorException;
}
