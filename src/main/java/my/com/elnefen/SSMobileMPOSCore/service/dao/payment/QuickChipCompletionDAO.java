package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

/**
 * Quick-chip completion request: the transaction to complete and whether it is a refund.
 */
public class QuickChipCompletionDAO extends ServiceDAO {

    private String transactionID;
    private boolean refund;

    public String getTransactionID() {
        return transactionID;
    }

    public boolean isRefund() {
        return refund;
    }
}
