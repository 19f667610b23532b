/*
 * Singleton callback; invoking it has no effect at all.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

object StaffStatusAction: () -> Unit {
    override fun invoke() {
    }
}
