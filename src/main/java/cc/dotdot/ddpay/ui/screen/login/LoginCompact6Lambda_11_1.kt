/*
 * Zero-argument callback that forwards each call to the wrapped action.
 */
package cc.dotdot.ddpay.ui.screen.login

internal class LoginCompact6Lambda_11_1(private val action: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        action()
    }
}
