/*
 * Holds a username with its shops, converts to and from JSON through GsonHelper, and can be passed
 * between Android components as a Parcelable.
 */
package cc.dotdot.ddpay.model.app

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class UserData(
    @SerializedName("username") val username: String,
    @SerializedName("shops") val shops: List<ShopData>
) : Parcelable {
    fun toJson(): String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        /**
         * Reads the username and shops keys; the cast assumes GsonHelper returns a UserData.
         */
        fun fromJson(json: String): UserData {
            return GsonHelper.fromJson(json, UserData::class.java) as UserData
        }
    }
}
