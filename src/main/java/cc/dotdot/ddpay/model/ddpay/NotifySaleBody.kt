/*
 * Holds the outcome of a card sale as one immutable value that Gson fills from JSON and that can
 * be passed through Android parcels. Each property reads and writes the JSON key given in its
 * SerializedName. The Parcelize plugin generates the parcel code from the constructor, so adding,
 * removing or reordering properties changes the parcel layout. The class holds data only, with no
 * methods or shared state.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can use it, which leaves a property at its default when its key is absent. Only resultCode
 * (-99), transactionId ("-9999") and canRetry (false) have non-null defaults. The rest stay null
 * when no value is given.
 */
@Parcelize
data class NotifySaleBody(
    @SerializedName("resultCode") val resultCode: Int = -99,
    @SerializedName("statusCode") val statusCode: String? = null,
    @SerializedName("statusMessage") val statusMessage: String? = null,
    @SerializedName("amountAuthorized") val amountAuthorized: String? = null,
    @SerializedName("approvalCode") val approvalCode: String? = null,
    @SerializedName("transactionId") val transactionId: String = "-9999",
    @SerializedName("cardNo") val cardNo: String? = null,
    @SerializedName("cardType") val cardType: String? = null,
    @SerializedName("cardHolderName") val cardHolderName: String? = null,
    @SerializedName("referenceNo") val referenceNo: String? = null,
    @SerializedName("invoiceNo") val invoiceNo: String? = null,
    @SerializedName("acquirerId") val acquirerId: String? = null,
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
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("canRetry") val canRetry :Boolean =false
) : Parcelable
