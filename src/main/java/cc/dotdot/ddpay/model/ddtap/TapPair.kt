/*
 * Holds the user, shop, terminal, developer, muId and gateway identifiers as one Parcelable value,
 * and converts it to and from JSON through GsonHelper using the serialized names below.
 */
package cc.dotdot.ddpay.model.ddtap

import android.os.Parcelable
import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TapPair (

    @SerializedName("userId")
    val userId: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("terminalId")
    val terminalId: String,
    @SerializedName("developerId")
    val developerId: String,
    @SerializedName("muId")
    val muId: String,
    @SerializedName("gateway")
    val gateway: String,

    ) : Parcelable {

    /**
     * Writes this pair out with GsonHelper.toJson2, and fromJson reads it back.
     */
    fun toJson() : String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        fun fromJson(json: String) : TapPair? {
            return try {
                GsonHelper.fromJson(json, TapPair::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
