/*
 * Holds a token set whose JSON keys are snake_case, converts it to and from JSON through
 * GsonHelper, and can be passed between Android components as a Parcelable.
 */
package cc.dotdot.ddpay.model.app

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Parcelize generates the Parcelable code; exp falls back to -1 whenever a Kotlin caller omits it.
 */
@Parcelize
data class TokenData(
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("id_token") val idToken: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("token_type") val type: String,
    @SerializedName("expires_in") val exp: Long = -1
) : Parcelable {
    fun toJson(): String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        /**
         * Reads the snake_case keys; the as cast throws if GsonHelper returns something other than
         * TokenData.
         */
        fun fromJson(json: String): TokenData {
            return GsonHelper.fromJson(json, TokenData::class.java) as TokenData
        }
    }
}
