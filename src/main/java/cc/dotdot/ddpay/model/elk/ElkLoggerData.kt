/*
 * Parcelable Gson model that holds a single done flag, read from the JSON key done.
 */
package cc.dotdot.ddpay.model.elk

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ElkLoggerData (
    @SerializedName("done")
    val done: Boolean
) : Parcelable
