/*
 * Holds the sale screen's current event, which starts as SaleUIEvent.Initial.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

data class SaleUIState(
    val uiEvent: SaleUIEvent = SaleUIEvent.Initial
)
