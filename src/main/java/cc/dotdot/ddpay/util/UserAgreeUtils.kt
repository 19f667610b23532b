/*
 * Consent contract with a three-valued status and a way to record rejection.
 */
package cc.dotdot.ddpay.util

interface UserAgreeUtils {
    sealed interface Status {
        data object NotSettings : Status

        data object Allow : Status

        data object Reject : Status
    }

    fun getStatus(): Status
    fun rejectPrivacy()
}
