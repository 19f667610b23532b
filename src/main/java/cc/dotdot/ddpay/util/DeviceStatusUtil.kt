package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.model.ddpay.DDPayDevice
import kotlinx.coroutines.Deferred

/**
 * Status checks for one device; isLocationAvailableAsync returns a Deferred the caller must await
 * for the result.
 */
interface DeviceStatusUtil {
    val device: DDPayDevice
    fun isDeviceRooted(): Boolean
    fun isLargeScreen(): Boolean
    fun isNetworkAvailable(): Boolean
    fun isGooglePlayServicesAvailable(): Boolean
    fun isLocationAvailableAsync(): Deferred<Boolean>
    fun isNfcEnabled(): Boolean
    val orientation: Int
    fun getLinkBandwidthKbps(): Pair<Int, Int>
    fun isEmulator(): Boolean
    fun isDeveloperOptionsEnabled(): Boolean
    fun isUsbDebuggingEnabled(): Boolean
}
