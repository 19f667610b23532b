/*
 * Models one shop terminal parsed from JSON: its id, name and status, plus an optional pay link,
 * tap info, registered device and settings. toJson and fromJson convert it to and from JSON
 * through GsonHelper.
 */
package cc.dotdot.ddpay.model.ddpay

import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName

data class Terminal(
    @SerializedName("terminalId")
    val terminalId: String,
    @SerializedName("name")
    val terminalName: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("payUrl")
    val payUrl: String? = null,
    @SerializedName("ddtap")
    val ddtapInfo: DDTapInfo? = null,
    @SerializedName("registeredDevice")
    val device: TerminalDevice? = null,
    @SerializedName("settings")
    val settings: TerminalSettings? = null,
    var localRegisterTime: Long? = null
) {
    fun toJson(): String {
        return GsonHelper.toJson2(this)
    }

    companion object {
        fun fromJson(json: String): Terminal {
            return GsonHelper.fromJson(
                json,
                Terminal::class.java
            )
        }
    }
}
