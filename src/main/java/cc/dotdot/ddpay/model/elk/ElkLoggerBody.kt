/*
 * Carries the fields of one log entry under their JSON names for Gson, and the Kotlin property
 * version is written under the key appVersion.
 */
package cc.dotdot.ddpay.model.elk

import cc.dotdot.ddpay.model.ddpay.Terminal
import com.google.gson.annotations.SerializedName

/**
 * Only terminal is nullable, while any accepts a value of any type as an extra payload.
 */
data class ElkLoggerBody(
    @SerializedName("tag")
    val tag: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("devices")
    val devices: String,
    @SerializedName("appVersion")
    val version: String,
    @SerializedName("terminal")
    val terminal: Terminal?,
    @SerializedName("downstreamKbps")
    val downstreamKbps: Int,
    @SerializedName("upstreamKbps")
    val upstreamKbps: Int,
    @SerializedName("any")
    val any: Any,
)
