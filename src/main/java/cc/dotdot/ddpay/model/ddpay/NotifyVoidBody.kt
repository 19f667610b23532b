/*
 * Holds a void notification's result and status as Gson-named JSON fields, and can also be passed
 * through a Parcel.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * resultCode defaults to -99 and both ids default to null when a caller omits them.
 */
@Parcelize
data class NotifyVoidBody(
    @SerializedName("resultCode") val resultCode: Int = -99,
    @SerializedName("statusCode") val statusCode: String,
    @SerializedName("statusMessage") val statusMessage: String,

    @SerializedName("terminalIdentifier") val terminalIdentifier: String? = null,
    @SerializedName("transactionId") val transactionId: String? = null,
) : Parcelable
