// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.service.pipeline;

/** One link of a pipeline chain. */
public interface PipelineProcessor {
  /** Runs this link; a return code other than 1 ends the chain. */
  int runProcess(Object pParam, PipelineResult pResult) throws Exception;

  int[] getRetCodes();
}
