/*
 * String callback that ignores its argument and does nothing.
 */
package cc.dotdot.ddpay.ui.screen.login

internal object LoginCompactLambda2 : (String) -> Unit {
    override fun invoke(it: String) {}
}
