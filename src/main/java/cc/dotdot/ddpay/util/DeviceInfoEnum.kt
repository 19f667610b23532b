/*
 * Maps exact model strings to known device types; fromModel matches case-sensitively and returns
 * null for any unlisted model.
 */
package cc.dotdot.ddpay.util

enum class DeviceInfoEnum(val model: String) {
    V3MIX("SUNMI-V3_MIX_EDLA_GL"),
    MOBIGO("MobiIoT-MobiGo2P"),
    IMIN("iMin-I23D02")
    ;

    companion object {
        fun fromModel(model: String): DeviceInfoEnum? {
            return when (model) {
                V3MIX.model -> V3MIX
                MOBIGO.model -> MOBIGO
                IMIN.model -> IMIN
                else -> null
            }
        }
    }
}
