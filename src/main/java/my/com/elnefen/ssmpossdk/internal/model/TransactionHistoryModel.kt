/*
 * Singleton model that sends credit settlement and void or refund requests to
 * SSMobileMPOSCoreServiceHandler and turns the responses into VOs for a SharedModel listener. Each
 * public method stores the context with setServiceContextRef, copies the request VO into a core
 * DAO, and posts it with a callback object. On error, the mapped error is saved with
 * setServiceError and then read back for dispatchError, so the saved error is the one the listener
 * gets. On success, response DAO fields are copied into a new VO for dispatchResult, and a void
 * also replaces the shared ApplicationVO result.
 */
package my.com.elnefen.ssmpossdk.internal.model

import android.content.Context

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.VoidPaymentModelDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDetailDAO
import my.com.elnefen.SSMobileUtilEngine.exception.SSError
import my.com.elnefen.ssmpossdk.internal.vo.ApplicationResultVO
import my.com.elnefen.ssmpossdk.internal.vo.CreditSettlementVO
import my.com.elnefen.ssmpossdk.internal.vo.TransactionDetailVO
import my.com.elnefen.ssmpossdk.internal.vo.VoidPaymentModelVO

import org.junit.Assert

class TransactionHistoryModel private constructor() : SharedModel(){

    /**
     * The check runs inside the constructor, before getInstance assigns the field, so it fails
     * only if an object is built while one is already stored.
     */
    init {
        Assert.assertTrue("Duplication of singleton instance", instance == null)
    }

    companion object {
        /**
         * Builds the object on the first call only; every later call returns that same stored
         * object.
         */
        fun getInstance(): TransactionHistoryModel {
            if (instance == null) {
                instance = TransactionHistoryModel()
            }

            return instance!!
        }
        /**
         * Stays null until the first getInstance call.
         */
        private var instance : TransactionHistoryModel? = null
    }

    /**
     * Sends the batch number and custom field; on success the listener gets a new
     * CreditSettlementVO that carries only the custom field from the response.
     */
    @SuppressWarnings("unused")
    fun performCreditSettlement(context: Context, creditSettlementVO: CreditSettlementVO, listener: SharedModel.SharedModelServiceListener) {
        // Set the registered application context to this model as a reference to use in processing services
        setServiceContextRef(context)

        // Create credit settlement DAO
        val creditSettlementDAO = CreditSettlementDAO()
        creditSettlementDAO.setBatchNo(creditSettlementVO.batchNo)
        creditSettlementDAO.setCustomField(creditSettlementVO.customField)
        creditSettlementDAO.setSDK(true)

        // Only one of the two callbacks below runs for a request: the error path or the result
        // path.
        SSMobileMPOSCoreServiceHandler.performPOSTService(context, SSMobileCoreEnumType.ServiceType.ServiceTypeCreditSettlement, creditSettlementDAO, object: SSMobileMPOSCoreServiceHandlerListener {
            override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType?, error: SSError?) {
                // Both arguments must be non-null, or the !! assertions throw before any error is
                // dispatched.
                setServiceError(mapServiceError(serviceType!!, error!!))

                getServiceError()?.type
                dispatchError(serviceType, getServiceError()!!, listener)
            }

            override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                val newServiceVO = CreditSettlementVO()
                // The response must be a CreditSettlementDAO, or the cast throws; batchNo is not
                // copied back and stays null.
                newServiceVO.customField = (responseObject as CreditSettlementDAO).getCustomField()

                dispatchResult(serviceType, newServiceVO, listener)
            }
        })
    }

    /**
     * Sends one request that is either a void or a refund, depending on the isRefund flag copied
     * from the VO.
     */
    @SuppressWarnings("unused")
    fun performVoidPayment(context: Context, voidPaymentModelVO: VoidPaymentModelVO, listener: SharedModel.SharedModelServiceListener) {
        // Set the registered application context to this model as a reference to use in processing services
        setServiceContextRef(context)

        // Create void payment DAO
        val voidPaymentModelDAO = VoidPaymentModelDAO()
        voidPaymentModelDAO.setTransactionID(voidPaymentModelVO.transactionID)
        voidPaymentModelDAO.setPaymentModeId(voidPaymentModelVO.paymentModeId)
        voidPaymentModelDAO.setCustomField(voidPaymentModelVO.customField)
        voidPaymentModelDAO.setIsRefund(voidPaymentModelVO.isRefund)
        voidPaymentModelDAO.setSDK(true)

        // The amount is sent only for a refund; a plain void leaves it unset on the DAO.
        if (voidPaymentModelDAO.getIsRefund()) {
            voidPaymentModelDAO.setAmount(voidPaymentModelVO.amount)
        }

        SSMobileMPOSCoreServiceHandler.performPOSTService(context, SSMobileCoreEnumType.ServiceType.ServiceTypeVoidPayment, voidPaymentModelDAO, object: SSMobileMPOSCoreServiceHandlerListener {
            override fun coreServiceHandlerOnError(serviceType: SSMobileCoreEnumType.ServiceType?, error: SSError?) {
                setServiceError(mapServiceError(serviceType!!, error!!))

                getServiceError()?.type
                dispatchError(serviceType, getServiceError()!!, listener)
            }

            override fun coreServiceHandlerOnResult(serviceType: SSMobileCoreEnumType.ServiceType, responseObject: Any) {
                // Replaces any earlier shared result with a fresh ApplicationResultVO, so after a
                // void only receiptUrl is set and the other fields hold their defaults.
                ApplicationVO.getInstance().appResult = ApplicationResultVO()
                ApplicationVO.getInstance()?.appResult?.receiptUrl = (responseObject as VoidPaymentModelDAO).getReceiptURL()

                val newServiceVO = VoidPaymentModelVO()

                // set the result
                val paymentModel = responseObject as VoidPaymentModelDAO

                val transactionDetailVO: TransactionDetailVO
                // May be null; in that case newServiceVO.transactionDetail is never set and the
                // listener gets only the four top-level fields.
                val transactionDetailDAO: TransactionDetailDAO? = paymentModel.getTransactionDetail()
                transactionDetailVO = TransactionDetailVO()

                // These four fields are copied whether or not a transaction detail came back.
                newServiceVO.transactionID = paymentModel.getTransactionID()
                newServiceVO.referenceNo = paymentModel.getReferenceNo()
                newServiceVO.transactionUTCDate = paymentModel.getTransactionUTCDate()
                newServiceVO.customField = paymentModel.getCustomField()

                if(transactionDetailDAO != null) {
                    transactionDetailVO.amountAuthorized = transactionDetailDAO.getAmountAuthorized()
                    transactionDetailVO.batchNo = transactionDetailDAO.getBatchNo()
                    transactionDetailVO.approvalCode = transactionDetailDAO.getApprovalCode()
                    transactionDetailVO.applicationLabel = transactionDetailDAO.getApplicationLabel()

                    // Default to 0 when the card type is null or empty to avoid a parsing error
                    transactionDetailVO.cardType = if ((transactionDetailDAO.getCardType() != null) && (transactionDetailDAO.getCardType().length > 0)) Integer.parseInt(transactionDetailDAO.getCardType()) else 0
                    transactionDetailVO.maskedPAN = transactionDetailDAO.getMaskedPAN()
                    transactionDetailVO.customMaskedPAN = transactionDetailDAO.getCustomMaskedPAN()
                    transactionDetailVO.transactionStatus = transactionDetailDAO.getTransactionStatus()
                    transactionDetailVO.invoiceNumber = transactionDetailDAO.getInvoiceNumber()
                    transactionDetailVO.transactionID = transactionDetailDAO.getTransactionID()
                    transactionDetailVO.cardHolderName = transactionDetailDAO.getCardHolderName()
                    transactionDetailVO.referenceNo = transactionDetailDAO.getReferenceNo()
                    transactionDetailVO.referenceNumber = transactionDetailDAO.getReferenceNumber()
                    // Takes the first non-null of host reference, reference number and RREF
                    // number; for example, host null and reference number "123" gives "123"
                    // without reading the RREF number.
                    var rREFNo = transactionDetailDAO.getHostRefNo()
                    if (rREFNo == null) {
                        rREFNo = transactionDetailDAO.getReferenceNumber()
                        if (rREFNo == null) {
                            rREFNo = transactionDetailDAO.getRREFNo()
                        }
                    }
                    transactionDetailVO.rrefNo = rREFNo
                    transactionDetailVO.aid = transactionDetailDAO.getAIDICC()
                    transactionDetailVO.terminalVerificationResults = transactionDetailDAO.getTerminalVerificationResults()
                    transactionDetailVO.transactionStatusInfo = transactionDetailDAO.getTransactionStatusInfo()
                    transactionDetailVO.transactionCert = transactionDetailDAO.getTransactionCert()
                    transactionDetailVO.posEntryType = transactionDetailDAO.getPosEntryType()
                    transactionDetailVO.acquirerID = transactionDetailDAO.getAcquirerID()
                    transactionDetailVO.mid = transactionDetailDAO.getMid()
                    transactionDetailVO.tid = transactionDetailDAO.getTid()
                    transactionDetailVO.transactionDate = transactionDetailDAO.getTransactionDate()
                    transactionDetailVO.transactionTime = transactionDetailDAO.getTransactionTime()
                    transactionDetailVO.traceNo = transactionDetailDAO.getTraceNo()
                    transactionDetailVO.merchantCategoryCode = transactionDetailDAO.getMerchantCategoryCode()

                    newServiceVO.transactionDetail = transactionDetailVO
                }

                // Runs on every successful response, whether or not the detail block above was
                // filled.
                dispatchResult(serviceType, newServiceVO, listener)
            }
        })
    }
}
