/*
 * Wraps a single manageCode string as a Gson-mapped, Parcelable policy configuration record.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PolicyConfig(
    @SerializedName("manageCode") val manageCode: String
) : Parcelable
