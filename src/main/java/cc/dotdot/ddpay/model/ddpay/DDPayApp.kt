/*
 * Parcelable, Gson-mapped app record whose version, uuid and remark each default to an empty
 * string.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DDPayApp(
    @SerializedName("version")
    val version: String = "",

    @SerializedName("uuid")
    val uuid: String = "",

    @SerializedName("remark")
    val remark: String = ""
) : Parcelable {
    /**
     * Equality needs the same runtime class and equal version, uuid and remark. These are the
     * fields the generated hashCode uses, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DDPayApp

        if (version != other.version) return false
        if (uuid != other.uuid) return false
        if (remark != other.remark) return false

        return true
    }
}
