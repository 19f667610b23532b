/*
 * Links each tap device type to its model strings from DeviceInfoEnum.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import cc.dotdot.ddpay.util.DeviceInfoEnum

enum class TapEnum(val deviceModels: List<String>) {
    Mobigo(listOf(DeviceInfoEnum.MOBIGO.model)),
    V3Mix(listOf(DeviceInfoEnum.V3MIX.model)),
    Imin(listOf(DeviceInfoEnum.IMIN.model)),
    /**
     * Others carries an empty model list.
     */
    Others(listOf()),
}
