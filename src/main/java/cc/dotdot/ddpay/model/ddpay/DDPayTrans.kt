package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A transaction document pushed through Firestore (/shops/{shopId}/terminals/{terminalId}).
 * Every property has a default and is settable, so the document mapper can build it with the
 * no-argument constructor. createdAt and updateAt are epoch seconds.
 */
@Parcelize
data class DDPayTrans(
    @SerializedName("vendor")
    var vendor: String = "",
    @SerializedName("action")
    var action: Action = Action.sale,
    @SerializedName("status")
    var status: Status = Status.issued,
    @SerializedName("device")
    var device: DDPayDevice = DDPayDevice(),
    @SerializedName("createdAt")
    var createdAt: Long = 0L,
    @SerializedName("updateAt")
    var updateAt: Long = 0L,
    @SerializedName("ddpayOrderId")
    var ddpayOrderId: String = "",
    @SerializedName("merchantOrderId")
    var merchantOrderId: String = "",
    @SerializedName("notifyUrl")
    var notifyUrl: String = "",
    @SerializedName("orderInfo")
    var orderInfo: DDPayOrderInfo = DDPayOrderInfo(),
    @SerializedName("ddtap")
    var ddtap: DDTapTrans? = null,
    @SerializedName("ddqr")
    var ddqr: DQRTrans? = null,
    @SerializedName("signatureRequired")
    var signatureRequired: Boolean? = null,
) : Parcelable {
    enum class Action { sale, discount, done, failed, cancelled }

    enum class Status { issued, done, cancelled, failed }
}

/**
 * True for every vendor except exactly "ddpay"; the comparison is case-sensitive, so "DDPay" also
 * returns true.
 */
fun DDPayTrans.isRequestSigningVisible(): Boolean{
    return this.vendor != "ddpay"
}
