/*
 * Carries a transaction's amount, identifiers, callback URLs and optional error details. Gson maps
 * JSON keys through the SerializedName annotations, and Parcelize lets the object pass between
 * Android components.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists. Fields that JSON omits keep
 * these defaults, such as amount -1 and empty strings.
 */
@Parcelize
data class DDTapTrans(
    @SerializedName("amount")
    val amount: Int = -1,
    @SerializedName("muid")
    val muid: String = "",
    @SerializedName("notifyUrl")
    val notifyUrl: String = "",
    @SerializedName("transactionId")
    val transactionId: String = "",
    @SerializedName("applyDiscountsUrl")
    val applyDiscountsUrl: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
) : Parcelable
