/*
 * Holds progress, error code, message and error-kind flags; the defaults describe an idle attempt
 * with no error.
 */
package cc.dotdot.ddpay.ui.screen.login

data class LoginInitDDPayServiceUIState(
    val ongoing: Boolean = false,
    val errorCode: String? = null,
    val errorMsg: String? = null,
    val isOtherError: Boolean = false,
    val isNFCError: Boolean = false
)
