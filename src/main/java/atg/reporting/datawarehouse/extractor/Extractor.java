package atg.reporting.datawarehouse.extractor;

import atg.repository.MutableCompositeKeyRepository;

/**
 * Extracts data of the data warehouse into the data warehouse extract repository.
 */
public interface Extractor {

  /**
   * @param pDataWarehouseRepository the repository the facts are read from
   * @param pDataWarehouseExtractRepository the repository the summaries are written to
   * @throws ExtractorException if the repositories cannot be read or written
   */
  public void extract(MutableCompositeKeyRepository pDataWarehouseRepository,
                      MutableCompositeKeyRepository pDataWarehouseExtractRepository)
    throws ExtractorException;
}
