// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.service.pipeline;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs named chains of processors. Each run gets a fresh result; a return code other than 1
 * ends the chain, and so does an exception, which is added to the result as an error under the
 * processor's class name.
 */
public class PipelineManager {
  private Map<String, List<PipelineProcessor>> mChains = new HashMap<String, List<PipelineProcessor>>();

  public Map<String, List<PipelineProcessor>> getChains() { return mChains; }
  public void setChains(Map<String, List<PipelineProcessor>> pChains) { mChains = pChains; }

  public PipelineResult runProcess(String pChainName, Object pParam) throws PipelineManagerException {
    List<PipelineProcessor> chain = mChains.get(pChainName);
    if (chain == null)
      throw new PipelineManagerException("No pipeline chain named " + pChainName);
    Result result = new Result();
    for (PipelineProcessor processor : chain) {
      try {
        // Any code but 1 ends the chain here; the platform instead follows the chain's transition
        // for that code.
        if (processor.runProcess(pParam, result) != 1)
          break;
      } catch (Exception e) {
        result.addError(processor.getClass().getSimpleName(), e);
        break;
      }
    }
    return result;
  }

  static class Result implements PipelineResult {
    private final Map<Object, Object> mErrors = new LinkedHashMap<Object, Object>();

    public Object getError(Object pKey) { return mErrors.get(pKey); }
    public void addError(Object pKey, Object pError) { mErrors.put(pKey, pError); }
    public Object[] getErrorKeys() { return mErrors.keySet().toArray(); }
    public boolean hasErrors() { return !mErrors.isEmpty(); }
  }
}
