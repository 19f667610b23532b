/*
 * Adapts a click handler to Function0, forwarding each invocation unchanged.
 */
package cc.dotdot.ddpay.ui.screen.login

class LoginTablet6_13_1(private val onClick: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
