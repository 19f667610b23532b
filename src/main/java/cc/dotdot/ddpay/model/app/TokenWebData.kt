/*
 * Holds the same token fields as TokenData under camelCase JSON keys, converts to and from JSON
 * through GsonHelper, and can be built from a TokenData.
 */
package cc.dotdot.ddpay.model.app

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * The keys here match the property names, unlike the snake_case keys TokenData uses for the same
 * values.
 */
@Parcelize
data class TokenWebData(
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("idToken") val idToken: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("type") val type: String,
    @SerializedName("exp") val exp: Long = -1
) : Parcelable {
    fun toJson(): String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        fun fromJson(json: String): TokenWebData {
            return GsonHelper.fromJson(json, TokenWebData::class.java) as TokenWebData
        }

        /**
         * A null data gives empty strings for all five fields. exp is never passed, so it is
         * always -1 even when data carries expires_in.
         */
        fun fromTokenData(data: TokenData?): TokenWebData {
            return TokenWebData(
                data?.refreshToken ?: "",
                data?.accessToken ?: "",
                data?.idToken ?: "",
                data?.scope ?: "",
                data?.type ?: ""
            )
        }
    }
}
