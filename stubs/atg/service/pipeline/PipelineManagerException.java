// Stand-in for the commerce platform's API, written from this project's callers; not the platform's code.
package atg.service.pipeline;

/** Thrown when a pipeline chain cannot be run. */
public class PipelineManagerException extends Exception {
  public PipelineManagerException(String pMessage) { super(pMessage); }
}
