/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

object PreviewStaffAction: () -> Unit {
    override fun invoke() {
    }
}
