/*
 * Request body for terminal registration that pairs a device with its app record.
 */
package cc.dotdot.ddpay.model.ddpay

import com.google.gson.annotations.SerializedName

data class RegTerminalBody(
    @SerializedName("device") val device: DDPayDevice,
    @SerializedName("ddpayApp") val ddpayApp: DDPayApp,
) {
    companion object {
        /**
         * Fills the app record with a fixed version string and the device's uuid, so both parts
         * share one id; remark is optional.
         */
        fun create(device: DDPayDevice, remark: String = ""): RegTerminalBody {
            return RegTerminalBody(
                device,
                DDPayApp("v0.5.3-TW", device.uuid, remark)
            )
        }
    }
}
