package atg.reporting.datawarehouse.process;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.pipeline.PipelineProcessor;

/**
 * Base of the loader's pipeline processors: a service whose start checks that the properties
 * a subclass needs are set.
 */
public abstract class BasePipelineProcessor extends GenericService implements PipelineProcessor {

  /** The return code of a successful run; it selects the next link of the chain. */
  public static final int SUCCESS = 1;

  /**
   * SUCCESS is the only return code, so the chain can link onward only through it. Callers share
   * this array and must not change it.
   */
  private static final int[] RET_CODES = { SUCCESS };

  public int[] getRetCodes() {
    return RET_CODES;
  }

  @Override
  public void doStartService() throws ServiceException {
    // GenericService starts first. An exception from checkProperties then stops the service from
    // starting.
    super.doStartService();
    checkProperties();
  }

  /**
   * Checks that the mandatory properties are set. Subclasses with mandatory properties override it.
   * @throws ServiceException if a mandatory property is not set.
   */
  public void checkProperties() throws ServiceException {
  }
}
