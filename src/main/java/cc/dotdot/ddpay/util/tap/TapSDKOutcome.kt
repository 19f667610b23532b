/*
 * Holds the result of one card-payment attempt, both as a Room table row and as a
 * Gson-serializable object whose JSON keys come from the SerializedName annotations. Instances are
 * usually built by fromTransactionOutcome, which copies each field from the SDK's
 * MPOSTransactionOutcome and adds the caller's result code, retry flag and order ID. After that,
 * toCreditCard turns the SDK card type into the UI's card enum, and isApproved and
 * isResultCode7024 classify the outcome using resultCodeValue alone.
 */
package cc.dotdot.ddpay.util.tap

import androidx.room.Entity
import androidx.room.PrimaryKey
import cc.dotdot.ddpay.ui.screen.type.CreditCard
import com.google.gson.annotations.SerializedName
import my.com.elnefen.ssmpossdk.transaction.CardType
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome

@Entity(tableName = "tap_sdk_outcomes")
data class TapSDKOutcome(
    @SerializedName("resultCode") val resultCodeValue: Int = RESULT_UNKNOWN,
    @SerializedName("statusCode") var statusCodeValue: String? = null,
    @SerializedName("statusMessage") var statusMessageValue: String? = null,
    @SerializedName("amountAuthorized") val authorizedAmount: String? = null,
    @SerializedName("approvalCode") val approvalCodeValue: String? = null,
    @SerializedName("transactionID") @PrimaryKey(autoGenerate = false) var transactionIdValue: String = "-9999",
    @SerializedName("cardNo") val cardNoValue: String? = null,
    @SerializedName("cardType") val cardTypeValue: CardType? = null,
    @SerializedName("cardHolderName") val cardHolderName: String? = null,
    @SerializedName("referenceNo") val referenceNumber: String? = null,
    @SerializedName("invoiceNo") val invoiceNumber: String? = null,
    @SerializedName("acquirerID") val acquirerIdValue: String? = null,
    @SerializedName("aid") val aidValue: String? = null,
    @SerializedName("applicationCryptogram") val cryptogram: String? = null,
    @SerializedName("terminalVerificationResults") val terminalVerificationResults: String? = null,
    @SerializedName("transactionStatusInfo") val statusInfo: String? = null,
    @SerializedName("transactionCert") val certificate: String? = null,
    @SerializedName("merchantIdentifier") val merchantId: String? = null,
    @SerializedName("terminalIdentifier") val terminalId: String? = null,
    @SerializedName("contactlessCVMType") val cvmType: String? = null,
    @SerializedName("rrefNo") val rrefNumber: String? = null,
    @SerializedName("traceNo") val traceNumber: String? = null,
    @SerializedName("transactionDate") val transactionDateValue: String? = null,
    @SerializedName("transactionTime") val transactionTimeValue: String? = null,
    @SerializedName("posEntryType") val posEntry: String? = null,
    @SerializedName("batchNo") val batchNumber: String? = null,
    @SerializedName("applicationLabel") val label: String? = null,
    @SerializedName("merchantCategoryCode") val merchantCategory: String? = null,
    @SerializedName("cardExpiry") val expiry: String? = null,
    @SerializedName("receiptUrl") val receiptLink: String? = null,
    @SerializedName("canRetry") val isCanRetry: Boolean = false,
    @SerializedName("orderId") val orderIdValue: String? = null,
) {

    // The Int constants are compared with resultCodeValue, and RESULT_UNKNOWN is its default when
    // no code is given. The dd-prefixed constants are Strings, so they can only be compared with
    // string fields such as statusCodeValue, never with resultCodeValue.
    companion object {
        const val RESULT_UNKNOWN = -99
        const val RESULT_SUCCESS = 0
        const val RESULT_CODE_7004 = 7004
        const val RESULT_CODE_7005 = 7005
        const val RESULT_CODE_7006 = 7006
        const val RESULT_CODE_7007 = 7007
        const val RESULT_CODE_7008 = 7008
        const val RESULT_CODE_7020 = 7020
        const val RESULT_CODE_7024 = 7024
        const val RESULT_CODE_7028 = 7028
        const val RESULT_CODE_7054 = 7054
        const val RESULT_CODE_7059 = 7059
        const val RESULT_CODE_10 = 10
        const val RESULT_CODE_4005 = 4005
        const val ERROR_CODE_DD4001 = "dd4001"
        const val ERROR_CODE_DD4002 = "dd4002"
        const val ERROR_CODE_DD4003 = "dd4003"
        const val ERROR_CODE_DD4004 = "dd4004"
        const val ERROR_CODE_DD4005 = "dd4005"
        const val ERROR_CODE_DD4006 = "dd4006"
        const val ERROR_CODE_DD4007 = "dd4007"
        const val ERROR_CODE_DD4009 = "dd4009"
        const val ERROR_CODE_DD4010 = "dd4010"

        /**
         * Each SDK field is read with a safe call, so a null outcome still gives a full object.
         * Its SDK fields are null, its transaction ID is "-999", and only resultCode, canRetry and
         * orderId carry real values. When orderId is left out it becomes an empty string rather
         * than null, so callers that test for null will treat it as present.
         */
        fun fromTransactionOutcome(
            resultCode: Int,
            outcome: MPOSTransactionOutcome?,
            canRetry: Boolean = false,
            orderId: String? = ""
        ): TapSDKOutcome {
            return TapSDKOutcome(
                resultCodeValue = resultCode,
                statusCodeValue = outcome?.statusCode,
                statusMessageValue = outcome?.statusMessage,
                authorizedAmount = outcome?.amountAuthorized,
                approvalCodeValue = outcome?.approvalCode,
                transactionIdValue = outcome?.transactionID ?: "-999",
                cardNoValue = outcome?.cardNo,
                cardTypeValue = outcome?.cardType,
                cardHolderName = outcome?.cardHolderName,
                referenceNumber = outcome?.referenceNo,
                invoiceNumber = outcome?.invoiceNo,
                acquirerIdValue = outcome?.acquirerID,
                aidValue = outcome?.aid,
                cryptogram = outcome?.applicationCryptogram,
                terminalVerificationResults = outcome?.terminalVerificationResults,
                statusInfo = outcome?.transactionStatusInfo,
                certificate = outcome?.transactionCert,
                merchantId = outcome?.merchantIdentifier,
                terminalId = outcome?.terminalIdentifier,
                cvmType = outcome?.contactlessCVMType,
                rrefNumber = outcome?.rrefNo,
                traceNumber = outcome?.traceNo,
                transactionDateValue = outcome?.transactionDate,
                transactionTimeValue = outcome?.transactionTime,
                posEntry = outcome?.posEntryType,
                batchNumber = outcome?.batchNo,
                label = outcome?.applicationLabel,
                merchantCategory = outcome?.merchantCategoryCode,
                expiry = outcome?.cardExpiry,
                receiptLink = outcome?.receiptUrl,
                isCanRetry = canRetry,
                orderIdValue = orderId
            )
        }
    }

    // Only four SDK card types have a match in the UI enum. Any other value, including a null
    // cardTypeValue from a failed or empty outcome, becomes CreditCard.Other, so the result is
    // never null.
    fun  toCreditCard(): CreditCard {
        return when(cardTypeValue) {
            CardType.Visa -> CreditCard.Visa
            CardType.Mastercard -> CreditCard.Master
            CardType.JCB -> CreditCard.JCB
            CardType.UnionPay -> CreditCard.Union
            else -> CreditCard.Other
        }
    }

    // Only resultCodeValue is checked, and statusCodeValue is ignored. For example, an outcome
    // with resultCode 7024 and any status code returns true.
    fun isResultCode7024(): Boolean {
        return resultCodeValue == RESULT_CODE_7024
    }

    // Both 0 and 100 count as success
    val isApproved: Boolean get() {
        // Unlike 0, the value 100 has no named constant here. Any other code is not approved,
        // including RESULT_UNKNOWN (-99), which is the default when no code was set.
        return resultCodeValue == RESULT_SUCCESS || resultCodeValue == 100
    }
}
