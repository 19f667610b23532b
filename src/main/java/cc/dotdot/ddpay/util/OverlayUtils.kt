/*
 * Adds overlay-permission checks and the overlay settings screen to the UserAgreeUtils contract.
 */
package cc.dotdot.ddpay.util

interface OverlayUtils : UserAgreeUtils {
    fun canDrawOverlays(): Boolean
    fun openOverlaySettings()
}
