package atg.reporting.datawarehouse.commerce;

import atg.commerce.CommerceException;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.datacollection.RotationAwareFormattingFileLogger;

/**
 * This class is used to extract all orders or the orders matching a given RQL
 * query. The orders are read in batches, loaded through the order manager and
 * each one is added to the logger as an order log entry.
 */
public class OrderRepositoryExtractor extends GenericService {
    //-------------------------------------
    // constants
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.0.3/DW/classes/atg/reporting/datawarehouse/commerce/OrderRepositoryExtractor.java#1 $";

    //-------------------------------------
    // shared properties
    //-------------------------------------
    RqlStatement mStatement = null;
    //-------------------------------------
    /**
     * order Manager
     */
    OrderManager mOrderManager;

    /**
     * Set the order manager.
     * @param pOrderManager the order manager.
     */
    public void setOrderManager(OrderManager pOrderManager) {
        mOrderManager = pOrderManager;
    }
    /**
     * Get the order manager.
     * @return the order manager.
     */
    public OrderManager getOrderManager() {
        return mOrderManager;
    }

    /**
     * the order repository
     */
    Repository mOrderRepository;
    /**
     * Set the repository used to read orders in the repository
     * @param pOrderRepository  order repository
     */
    public void setOrderRepository(Repository pOrderRepository) {
        mOrderRepository = pOrderRepository;
    }
    /**
     *@return the repository used to read orders in the repository
     */
    public Repository getOrderRepository() {
        return mOrderRepository;
    }

    /**
     * the RepositoryItem descriptor name for the order repository
     */
    String mOrderItemDescriptor;
    /**
     * @param pOrderItemDescriptor   the descriptor name for the order repository
     */
    public void setOrderItemDescriptor(String pOrderItemDescriptor) {
        mOrderItemDescriptor = pOrderItemDescriptor;
    }
    /**
     * @return the order repository item descriptor name
     */
    public String getOrderItemDescriptor() {
        return mOrderItemDescriptor;
    }

    /**
     * logger the extracted orders are written to
     */
    protected RotationAwareFormattingFileLogger mLogger;
    public void setLogger(RotationAwareFormattingFileLogger pLogger) {
        mLogger = pLogger;
    }
    public RotationAwareFormattingFileLogger getLogger() {
        return mLogger;
    }

    /**
     * the size of the batch sent to the process in one 'chunk'
     */
    int mBatchSize;

    /**
     * @param pBatchSize the batch size
     */
    public void setBatchSize(int pBatchSize) {
        mBatchSize = pBatchSize;
    }
    /**
     * @return the batch size
     */
    public int getBatchSize() {
        return mBatchSize;
    }

    // RQL string used to extract only a subset of the orders
    String mRqlString = "ALL";
    //-------------------------------------
    /**
     * Sets the RQL string and resets the cached statement
     * @param pRqlString    RQL string
     */
    public void setRqlString(String pRqlString) {
        mRqlString = pRqlString;
        mStatement = null;
    }
    /**
     * @return  RQL string
     */
    public String getRqlString() {
        return mRqlString;
    }

    /**
     * create the RQL statement used to retrieve the order
     * @return  RQL statement used to retrieve the order
     * @throws atg.repository.RepositoryException
     */
    RqlStatement createRqlStatement() throws RepositoryException {
        // The parsed statement is cached; setRqlString clears the cache so a new query string
        // takes effect on the next call.
        RqlStatement answer =  mStatement;
        if(mStatement == null) {
            String rqlString = getRqlString();
            if(isLoggingDebug()) logDebug("rqlString = " + rqlString);
            // With a null RQL string no statement is built and null is returned, so queryOrders
            // would fail when it executes the query.
            if(rqlString != null)
                answer = RqlStatement.parseRqlStatement (rqlString + " RANGE ?0+?1");
            mStatement = answer;
        }

        return answer;
    }

    /**
     *  Retrieve a batch of orders
     * @param startIndex starting index
     * @param batchSize maximum number of orders to retrieve.
     * @return an array of repository items.
     * @throws atg.repository.RepositoryException if the repository fails.
     */
    RepositoryItem [] queryOrders(int startIndex, int batchSize) throws RepositoryException {
        RqlStatement query = createRqlStatement();
        RepositoryView view = getOrderRepository().getView(getOrderItemDescriptor());

        // The parameter order must match the range placeholders: index first, then count.
        Object [] params = new Object[2];
        params[0] = new Integer(startIndex);
        params[1] = new Integer(batchSize);

        RepositoryItem [] answer = query.executeQuery(view, params);
        return answer;
    }

    /**
     * extract orders form the repository and write them to the logger.
     */
    public synchronized void extract() {
        // Extraction always starts from the first matching order on each call.
        int startIndex=0;

        int batchSize = getBatchSize();
        // The logger must be set, since every loaded order is added to it and it is rotated at the
        // end.
        RotationAwareFormattingFileLogger logger = getLogger();

        OrderManager orderManager = getOrderManager();

        try {
            RepositoryItem [] orders;

            do {
                orders = queryOrders(startIndex, batchSize);

                if (isLoggingDebug()) logDebug("orders = " + orders);
                if(orders != null) {
                    if(isLoggingDebug()) logDebug("orders.length = " + orders.length);
                        for(int i=0; i< orders.length; i++ ) {
                            RepositoryItem orderRepositoryItem = orders[i];
                            try {
                                if(isLoggingDebug()) logDebug("loading order: orderId = " + orderRepositoryItem.getRepositoryId());
                                // Each order is loaded in full through the order manager rather
                                // than used as the raw repository item.
                                Order order = orderManager.loadOrder(orderRepositoryItem.getRepositoryId());
                                OrderLogEntry orderLogEntry = new OrderLogEntry();
                                orderLogEntry.setOrder(order);
                                logger.addDataItem(orderLogEntry);
                            } catch(CommerceException ce) {
                                // A failure on one order is logged and skipped so the rest of the
                                // batch still goes to the logger.
                                if (isLoggingError()) logError(ce);
                            }
                        }

                        // advance the index by the number of orders returned
                        // rather than by the batch size asked for.
                        startIndex += orders.length;
                }
            }
            while(orders != null && orders.length >= batchSize && batchSize > 0);
        } catch(RepositoryException re) {
            // A repository failure ends extraction but falls through, so orders already added are
            // still rotated out.
            if(isLoggingError()) logError(re);
        }
        // Rotation runs on every call, including after errors, so each extract closes its own log
        // file.
        logger.rotate();
    }

    /**
     * Entry object given to the logger; only the order is set here, the session id and segment
     * list stay null.
     */
    public class OrderLogEntry {
        Order mOrder;
        public Order getOrder() { return mOrder; }
        public void setOrder(Order pOrder) { mOrder = pOrder; }

        String mParentSessionId;
        public String getParentSessionId() { return mParentSessionId; }

        String mSegmentList;
        public String getSegmentList() { return mSegmentList; }

    }
}
