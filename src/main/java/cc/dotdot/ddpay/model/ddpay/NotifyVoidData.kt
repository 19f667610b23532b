/*
 * Parcelable reply to a void notification that maps the JSON done flag to a Boolean.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotifyVoidData(
    @SerializedName("done") val done: Boolean
) : Parcelable
