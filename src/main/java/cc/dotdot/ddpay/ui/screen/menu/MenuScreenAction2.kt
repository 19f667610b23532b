/*
 * A callback with no arguments whose invoke does nothing.
 */
package cc.dotdot.ddpay.ui.screen.menu

internal object MenuScreenAction2 : () -> Unit {
    override fun invoke() {}
}
