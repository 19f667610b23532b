/*
 * Provides a parameterless callback whose invocation deliberately does nothing.
 */
package cc.dotdot.ddpay.ui.screen.login

class LoginTablet4(): Function0<Unit> {

    override fun invoke() {
        // No-op
    }
}
