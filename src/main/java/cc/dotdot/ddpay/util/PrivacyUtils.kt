/*
 * Adds a method to record agreement to the status and reject contract.
 */
package cc.dotdot.ddpay.util

interface PrivacyUtils : UserAgreeUtils {
    fun agreePrivacy()
}
