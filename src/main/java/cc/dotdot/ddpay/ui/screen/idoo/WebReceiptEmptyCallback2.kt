/*
 * Stateless no-op callback; calling invoke has no effect and returns Unit.
 */
package cc.dotdot.ddpay.ui.screen.idoo

private object WebReceiptEmptyCallback2 : Function0<Unit> {
    override fun invoke() {
    }
}
