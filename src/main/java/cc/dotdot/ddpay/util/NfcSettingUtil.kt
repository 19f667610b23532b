/*
 * Declares one action that opens the device's NFC settings screen.
 */
package cc.dotdot.ddpay.util

interface NfcSettingUtil {
    fun openNfcSettings()
}
