/*
 * Stores the user's privacy choice as one boolean preference and maps it to a consent status.
 * Agreeing stores true, which reads back as Allow. Rejecting stores false, which reads back the
 * same as never choosing: NotSettings.
 */
package cc.dotdot.ddpay.util

import javax.inject.Inject

class PrivacyUtilImpl @Inject constructor(
    private val preferencesUtil: PreferencesUtil,
) : PrivacyUtils {
    override fun agreePrivacy() {
        preferencesUtil.putBoolean(PRIVACY_STATUS_KEY, true)
    }

    override fun rejectPrivacy() {
        preferencesUtil.putBoolean(PRIVACY_STATUS_KEY, false)
    }

    override fun getStatus(): UserAgreeUtils.Status {
        val agreePrivacy = preferencesUtil.getBoolean(PRIVACY_STATUS_KEY, false)
        return if (agreePrivacy) {
            UserAgreeUtils.Status.Allow
        } else {
            UserAgreeUtils.Status.NotSettings
        }
    }

    companion object {
        private const val LOG_TAG = "PrivacyUtilImpl"
        private const val PRIVACY_STATUS_KEY = "PREF_KEY_PRIVACY_STATUS"
    }
}
