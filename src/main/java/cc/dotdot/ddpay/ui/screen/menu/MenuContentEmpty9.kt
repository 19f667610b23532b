/*
 * Stateless object usable as a () -> Unit callback; invoke does nothing.
 */
package cc.dotdot.ddpay.ui.screen.menu

internal object MenuContentEmpty9 : () -> Unit {
    override fun invoke() { }
}
