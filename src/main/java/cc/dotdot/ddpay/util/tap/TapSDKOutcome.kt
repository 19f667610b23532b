package cc.dotdot.ddpay.util.tap

import androidx.room.Entity
import androidx.room.PrimaryKey
import cc.dotdot.ddpay.ui.screen.type.CreditCard
import com.google.gson.annotations.SerializedName
import my.com.elnefen.ssmpossdk.transaction.CardType
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome

/**
 * Room table keyed by transactionID with autoGenerate off, so every row must carry its own ID
 * before insert. The same class is Gson-serialised, so renaming a SerializedName value changes the
 * JSON keys.
 */
@Entity(tableName = "tap_sdk_outcomes")
data class TapSDKOutcome(
    @SerializedName("resultCode") val resultCode: Int = RESULT_UNKNOWN,
    @SerializedName("statusCode") var statusCode: String? = null,
    @SerializedName("statusMessage") var statusMessage: String? = null,
    @SerializedName("amountAuthorized") val amountAuthorized: String? = null,
    @SerializedName("approvalCode") val approvalCode: String? = null,
    @SerializedName("transactionID") @PrimaryKey(autoGenerate = false) var transactionID: String = "-9999",
    @SerializedName("cardNo") val cardNo: String? = null,
    @SerializedName("cardType") val cardType: CardType? = null,
    @SerializedName("cardHolderName") val cardHolderName: String? = null,
    @SerializedName("referenceNo") val referenceNo: String? = null,
    @SerializedName("invoiceNo") val invoiceNo: String? = null,
    @SerializedName("acquirerID") val acquirerID: String? = null,
    @SerializedName("aid") val aid: String? = null,
    @SerializedName("applicationCryptogram") val applicationCryptogram: String? = null,
    @SerializedName("terminalVerificationResults") val terminalVerificationResults: String? = null,
    @SerializedName("transactionStatusInfo") val transactionStatusInfo: String? = null,
    @SerializedName("transactionCert") val transactionCert: String? = null,
    @SerializedName("merchantIdentifier") val merchantIdentifier: String? = null,
    @SerializedName("terminalIdentifier") val terminalIdentifier: String? = null,
    @SerializedName("contactlessCVMType") val contactlessCVMType: String? = null,
    @SerializedName("rrefNo") val rrefNo: String? = null,
    @SerializedName("traceNo") val traceNo: String? = null,
    @SerializedName("transactionDate") val transactionDate: String? = null,
    @SerializedName("transactionTime") val transactionTime: String? = null,
    @SerializedName("posEntryType") val posEntryType: String? = null,
    @SerializedName("batchNo") val batchNo: String? = null,
    @SerializedName("applicationLabel") val applicationLabel: String? = null,
    @SerializedName("merchantCategoryCode") val merchantCategoryCode: String? = null,
    @SerializedName("cardExpiry") val cardExpiry: String? = null,
    @SerializedName("receiptUrl") val receiptUrl: String? = null,
    @SerializedName("canRetry") val canRetry: Boolean = false,
    @SerializedName("orderId") val orderId: String? = null,
) {

    // The RESULT_CODE_ values are matched against resultCode, an Int. The ERROR_CODE_DD values are
    // strings, so they cannot equal resultCode and must be compared with a String field such as
    // statusCode.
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
         * Builds an outcome from the result code and an SDK outcome that may be null. When outcome
         * is null, every SDK-derived field is null and only resultCode, canRetry and orderId carry
         * values. orderId defaults to an empty string, not null.
         */
        fun fromTransactionOutcome(
            resultCode: Int,
            outcome: MPOSTransactionOutcome?,
            canRetry: Boolean = false,
            orderId: String = ""
        ): TapSDKOutcome {
            return TapSDKOutcome(
                resultCode = resultCode,
                statusCode = outcome?.statusCode,
                statusMessage = outcome?.statusMessage,
                amountAuthorized = outcome?.amountAuthorized,
                approvalCode = outcome?.approvalCode,
                transactionID = outcome?.transactionID ?: "-999",
                cardNo = outcome?.cardNo,
                cardType = outcome?.cardType,
                cardHolderName = outcome?.cardHolderName,
                referenceNo = outcome?.referenceNo,
                invoiceNo = outcome?.invoiceNo,
                acquirerID = outcome?.acquirerID,
                aid = outcome?.aid,
                applicationCryptogram = outcome?.applicationCryptogram,
                terminalVerificationResults = outcome?.terminalVerificationResults,
                transactionStatusInfo = outcome?.transactionStatusInfo,
                transactionCert = outcome?.transactionCert,
                merchantIdentifier = outcome?.merchantIdentifier,
                terminalIdentifier = outcome?.terminalIdentifier,
                contactlessCVMType = outcome?.contactlessCVMType,
                rrefNo = outcome?.rrefNo,
                traceNo = outcome?.traceNo,
                transactionDate = outcome?.transactionDate,
                transactionTime = outcome?.transactionTime,
                posEntryType = outcome?.posEntryType,
                batchNo = outcome?.batchNo,
                applicationLabel = outcome?.applicationLabel,
                merchantCategoryCode = outcome?.merchantCategoryCode,
                cardExpiry = outcome?.cardExpiry,
                receiptUrl = outcome?.receiptUrl,
                canRetry = canRetry,
                orderId = orderId
            )
        }
    }

    // Card types with no matching CreditCard value, and a null cardType, all map to
    // CreditCard.Other. A newly supported scheme needs its own branch here, or it shows as Other.
    fun  toCreditCard(): CreditCard {
        return when(cardType) {
            CardType.Visa -> CreditCard.Visa
            CardType.Mastercard -> CreditCard.Master
            CardType.JCB -> CreditCard.JCB
            CardType.UnionPay -> CreditCard.Union
            else -> CreditCard.Other
        }
    }

    // Only the exact value RESULT_CODE_7024 matches. The other RESULT_CODE_ constants each need
    // their own check.
    fun isResultCode7024(): Boolean {
        return resultCode == RESULT_CODE_7024
    }

    // Both 0 and 100 count as success
    fun isSuccess(): Boolean {
        // Success is broader than RESULT_SUCCESS alone: a resultCode of 100 also passes, so a
        // check against RESULT_SUCCESS by itself would treat a 100 outcome as a failure.
        return resultCode == RESULT_SUCCESS || resultCode == 100
    }
}
