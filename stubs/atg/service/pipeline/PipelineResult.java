// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.service.pipeline;

/** The errors a pipeline chain collected, by key. */
public interface PipelineResult {
  Object getError(Object pKey);
  void addError(Object pKey, Object pError);
  Object[] getErrorKeys();
  boolean hasErrors();
}
