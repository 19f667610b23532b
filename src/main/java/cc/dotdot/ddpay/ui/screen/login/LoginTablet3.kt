/*
 * Provides a parameterless callback whose invocation deliberately does nothing.
 */
package cc.dotdot.ddpay.ui.screen.login

class LoginTablet3(): Function0<Unit> {

    override fun invoke() {
        // No-op
    }
}
