/*
 * Wraps the view model's resetCheckout call as a lambda with no arguments.
 */
package cc.dotdot.ddpay.ui.screen.idoo

private class ResetCheckoutAction(
    private val viewModel: IDooViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetCheckout()
    }
}
