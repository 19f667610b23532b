/*
 * Describes the device registered to a terminal: a uuid plus app and device details. It can be
 * converted to JSON and back through GsonHelper, and passed between Android components as a
 * Parcelable.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TerminalDevice(
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("ddpayApp")
    val ddpayApp: DDPayApp = DDPayApp(),
    @SerializedName("device")
    val device: DDPayDevice = DDPayDevice()
) : Parcelable {
    fun toJson(): String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        fun fromJson(json: String): TerminalDevice {
            return GsonHelper.fromJson(
                json,
                TerminalDevice::class.java
            )
        }
    }
}
