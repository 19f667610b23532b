/*
 * Reports the outcome of a tap payment to a merchant notify endpoint and saves each outcome
 * locally before sending. recordOutcome and finalizeOutcome both start with the same guard: if
 * notifyRecordDao counts a success for the transaction's notifyUrl, they return without saving or
 * sending anything. If that count fails, the guard is skipped and the notification is sent anyway.
 * recordOutcome posts a sale body and, when the response is done, stores a NotifyRecord so later
 * calls for that url return early. finalizeOutcome posts a void body and never stores a record.
 * getOutcome reads a saved outcome back by its transaction id.
 */
package cc.dotdot.ddpay.repo.tap

import cc.dotdot.ddpay.api.DDPayNotifyAPI
import cc.dotdot.ddpay.dao.TapNotifyRecordDao
import cc.dotdot.ddpay.dao.TapSDKOutcomeDao
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.NotifyRecord
import cc.dotdot.ddpay.model.ddpay.NotifySaleBody
import cc.dotdot.ddpay.model.ddpay.NotifyVoidBody
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.tap.TapSDKOutcome

import javax.inject.Inject

import retrofit2.await

class TapHandlerGPRepoImpl @Inject constructor(
    private val api: DDPayNotifyAPI,
    private val sdkOutcomeDao: TapSDKOutcomeDao,
    private val notifyRecordDao: TapNotifyRecordDao,
) : TapHandlerGPRepo {
    override suspend fun getOutcome(transactionId: String): TapSDKOutcome? = sdkOutcomeDao.findByTransactionId(transactionId)

    override suspend fun recordOutcome(tid: String, ddPayTrans: DDPayTrans, outcome: TapSDKOutcome) {
        try {
            // The count is keyed on ddPayTrans.notifyUrl, which is the same url the NotifyRecord
            // below stores, even when the request itself goes to the ddtap url.
            val successfulCount = notifyRecordDao.countSuccessByUrl(ddPayTrans.notifyUrl)
            Logger.log(TAG, "notifySale successfulCount: $successfulCount")
            if (successfulCount > 0) return
        } catch (ignore: Exception) {
            // On failure, go on and notify anyway
        }

        val body = NotifySaleBody(
            resultCode = outcome.resultCodeValue,
            statusCode = outcome.statusCodeValue,
            statusMessage = outcome.statusMessageValue,
            amountAuthorized = outcome.authorizedAmount,
            approvalCode = outcome.approvalCodeValue,
            transactionId = outcome.transactionIdValue,
            cardNo = outcome.cardNoValue,
            cardType = outcome.toCreditCard().toString(),
            cardHolderName = outcome.cardHolderName,
            referenceNo = outcome.referenceNumber,
            invoiceNo = outcome.invoiceNumber,
            acquirerId = outcome.acquirerIdValue,
            aid = outcome.aidValue,
            applicationCryptogram = outcome.cryptogram,
            terminalVerificationResults = outcome.terminalVerificationResults,
            transactionStatusInfo = outcome.statusInfo,
            transactionCert = outcome.certificate,
            merchantIdentifier = outcome.merchantId,
            terminalIdentifier = tid,
            contactlessCVMType = outcome.cvmType,
            rrefNo = outcome.rrefNumber,
            traceNo = outcome.traceNumber,
            transactionDate = outcome.transactionDateValue,
            transactionTime = outcome.transactionTimeValue,
            posEntryType = outcome.posEntry,
            batchNo = outcome.batchNumber,
            applicationLabel = outcome.label,
            merchantCategoryCode = outcome.merchantCategory,
            cardExpiry = outcome.expiry,
            receiptUrl = outcome.receiptLink,
            amount = ddPayTrans.orderInfo.amount.toString(),
            canRetry = outcome.isCanRetry,
        )

        // The outcome is saved before the network call, so it stays stored even if notifySale
        // throws or is not done.
        sdkOutcomeDao.insertOutcomes(outcome)

        // The ddtap url takes precedence, and the top-level notifyUrl is used only when ddtap or
        // its url is null.
        val notifyUrl = ddPayTrans.ddtap?.notifyUrl ?: ddPayTrans.notifyUrl
        val apiResponse = api.notifySale(notifyUrl, body).await()
        // Only a done response writes a record, so after a failed or not-done send a later call
        // repeats the notification. A null status code is stored as an empty string.
        if (apiResponse.done) {
            notifyRecordDao.insertRecords(
                NotifyRecord(
                    url = ddPayTrans.notifyUrl,
                    resultCode = outcome.resultCodeValue,
                    statusCode = outcome.statusCodeValue ?: ""
                )
            )
        }
    }

    override suspend fun finalizeOutcome(tid: String, ddPayTrans: DDPayTrans, outcome: TapSDKOutcome) {
        try {
            val successfulCount = notifyRecordDao.countSuccessByUrl(ddPayTrans.notifyUrl)
            Logger.log(TAG, "notifyVoid successfulCount: $successfulCount")
            if (successfulCount > 0) return
        } catch (ignore: Exception) {
            // On failure, go on and notify anyway
        }

        // For example, statusCode "100" with resultCode 1 maps to "500", and "100" with resultCode
        // 0 stays "100". Any other non-null code passes through, and a null code becomes "500".
        val code: String = when {
            outcome.statusCodeValue == "100" && outcome.resultCodeValue != 0 -> "500"
            outcome.statusCodeValue != null -> outcome.statusCodeValue!!
            else -> "500"
        }

        val body = NotifyVoidBody(
            resultCode = outcome.resultCodeValue,
            statusCode = code,
            statusMessage = outcome.statusMessageValue ?: "",
            terminalIdentifier = tid,
            transactionId = ddPayTrans.ddtap?.transactionId,
        )

        sdkOutcomeDao.insertOutcomes(outcome)

        val notifyUrl = ddPayTrans.ddtap?.notifyUrl ?: ddPayTrans.notifyUrl
        // The response is awaited but not inspected, and no record is written. Repeated voids are
        // therefore sent again unless a sale for the same url has already been recorded.
        api.notifyVoid(notifyUrl, body).await()
    }

    companion object {
        private const val TAG = "TapHandlerGPRepoImpl"
    }
}
