package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Extends PaymentMagStripeDAO, so a refund carries all the magstripe and payment fields as well as
 * the two below.
 */
public class RefundDAO extends PaymentMagStripeDAO {

    @GsonExclusionSerializer
    private String refundApprovalCode;

    /**
     * Null when the refund is not linked to an earlier transaction.
     */
    @GsonExclusionSerializer
    private String refundSourceTxId; // Use for linking original txId if apply

    public RefundDAO() {
        super();
    }

    /// <FUNC parameters="" return="" description="refundApprovalCode" />
    public String getRefundApprovalCode() {

        return this.refundApprovalCode;
    }

    /// <FUNC parameters="" return="" description="refundSourceTxId" />
    public String getRefundSourceTxId() {

        return this.refundSourceTxId;
    }

    /// <proc parameters="" return="" description="refundApprovalCode" />
    public void setRefundApprovalCode(String refundApprovalCode) {

        this.refundApprovalCode = refundApprovalCode;
    }

    /// <proc parameters="" return="" description="refundSourceTxId" />
    public void setRefundSourceTxId(String refundSourceTxId) {

        this.refundSourceTxId = refundSourceTxId;
    }
}
