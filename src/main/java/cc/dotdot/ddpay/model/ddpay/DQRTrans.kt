/*
 * Carries an amount, a pay URL, an expiry timestamp and raw payment-option strings, read by Gson
 * and passed between components as a Parcelable. paymentOptionsEnum converts the strings to enum
 * constants when the object is constructed. It is left out of the parcel and is recomputed from
 * paymentOptions when the object is unparcelled.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class DQRTrans(
    @SerializedName("amount")
    val amount: Int = -1,
    @SerializedName("payUrl")
    val payUrl: String = "",
    @SerializedName("expirationTs")
    val expirationTs: Long = 0L,
    @SerializedName("paymentOptions")
    val paymentOptions: List<String> = listOf(),
) : Parcelable {
    enum class PaymentOptions {
        UNKNOWN,
        APPLE,
        GOOGLE,
        CREDIT,
        LINEPAY,
        JKO,
        EASYWALLET,
        PXPAYPLUS,
        PLUSPAY,
        TAIWANPAY,
        ICASHPAY,
    }
    // Options that match no enum name become UNKNOWN
    @IgnoredOnParcel
    val paymentOptionsEnum = paymentOptions.map { option ->
        try {
            // For example, "linePay" uppercases to LINEPAY and matches. "apple_pay" becomes
            // APPLE_PAY, which valueOf rejects with an exception, so it maps to UNKNOWN.
            DQRTrans.PaymentOptions.valueOf(option.uppercase(Locale.getDefault()))
        } catch (e: Exception) {
            DQRTrans.PaymentOptions.UNKNOWN
        }
    }
}
