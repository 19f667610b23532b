/*
 * Parcelable, Gson-mapped device record whose model, os and uuid each default to an empty string.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDPayDevice(
    @SerializedName("model")
    val model: String = "",

    @SerializedName("os")
    val os: String = "",

    @SerializedName("uuid")
    val uuid: String = ""
) : Parcelable {
    /**
     * Equality needs the same runtime class and equal model, os and uuid. These are the fields the
     * generated hashCode uses, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DDPayDevice

        if (model != other.model) return false
        if (os != other.os) return false
        if (uuid != other.uuid) return false

        return true
    }
}
