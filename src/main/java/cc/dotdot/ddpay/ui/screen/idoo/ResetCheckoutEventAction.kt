/*
 * Function object that calls resetCheckoutEvent on the given ReceiptWebViewModel each time it is
 * invoked.
 */
package cc.dotdot.ddpay.ui.screen.idoo

private class ResetCheckoutEventAction(
    private val model: ReceiptWebViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.resetCheckoutEvent()
    }
}
