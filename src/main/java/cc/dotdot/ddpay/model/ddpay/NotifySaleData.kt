/*
 * Wraps a single done flag from the JSON key "done". It has no default, so Kotlin callers must
 * supply it.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotifySaleData(
    @SerializedName("done")
    val done: Boolean,
) : Parcelable
