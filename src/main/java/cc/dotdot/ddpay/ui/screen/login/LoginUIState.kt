/*
 * Login form input, progress, prompt flags, SSO outcome and errors held as one immutable value.
 */
package cc.dotdot.ddpay.ui.screen.login

/**
 * All defaults are empty, false or null.
 */
data class LoginUIState(
    val id: String = "",
    val pcc: String = "",
    val progress: Boolean = false,
    val throwable: Throwable? = null,
    val requestPermission: Boolean = false,
    val requestPrivacy: Boolean = false,
    val loggedIn: Boolean = false,
    val ssoUrl: String = "",
    val ssoFailure: Boolean = false,
    val networkError: Boolean = false,
    val receivedError: String? = null
)
