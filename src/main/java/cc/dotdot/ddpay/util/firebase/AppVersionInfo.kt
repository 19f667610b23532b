/*
 * Holds a minimum and a newer app version code, read by Gson from JSON and passable as a
 * Parcelable.
 */
package cc.dotdot.ddpay.util.firebase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppVersionInfo(
    @SerializedName("minVersionCode")
    val minVersionCode: Int,
    @SerializedName("newVersionCode")
    val newVersionCode: Int,
) : Parcelable
