package atg.reporting.datawarehouse.process;

/**
 * Tools shared by the dimension processors, handed to them through the processor configuration.
 */
public class DimensionProcessorTools {
}
