/*
 * Zero-argument callback whose call has no effect at all.
 */
package cc.dotdot.ddpay.ui.screen.login

internal object LoginCompactLambda5: () -> Unit {
    override fun invoke(): Unit {
    }
}
