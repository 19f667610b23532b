/*
 * Holds a record with muid, developerId, status, createdAt and an optional gateway, and converts
 * it to and from JSON through the shared GsonHelper instance. equals and hashCode use the same
 * five fields, so equal records always hash alike.
 */
package cc.dotdot.ddpay.model.ddpay

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName

data class DDTapInfo(
    @SerializedName("muid") val muid: String,
    @SerializedName("developerId") val developerId: String,
    @SerializedName("status") val status: String,
    @SerializedName("createdAt") val createdAt: Long,
    @SerializedName("gateway") val gateway: String? = null
) {
    fun toJson(): String {
        return GsonHelper.instance.toJson2(this)
    }

    // Only instances of exactly this class are considered equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DDTapInfo

        if (muid != other.muid) return false
        if (developerId != other.developerId) return false
        if (status != other.status) return false
        if (createdAt != other.createdAt) return false
        if (gateway != other.gateway) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next field's hash, so the field order
        // changes the result.
        var result = muid.hashCode()
        result = 31 * result + developerId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + createdAt.hashCode()
        // A null gateway adds 0 to the hash, which matches equals treating two null gateways as
        // equal.
        result = 31 * result + (gateway?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun fromJson(json: String): DDTapInfo {
            return GsonHelper.instance.fromJson(json, DDTapInfo::class.java)
        }
    }
}
