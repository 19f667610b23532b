/*
 * A private lambda object whose invoke does nothing and returns Unit.
 */
package cc.dotdot.ddpay.ui.screen.idoo

private object IDooScreenContentNoOp1 : () -> Unit {
    override fun invoke() = Unit
}
