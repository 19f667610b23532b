/*
 * Snapshot of receipt contact inputs, send mode and current lifecycle event.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt

data class ReceiptUIState(
    val phoneNumber: String = "",
    val email: String = "",
    val mode: Int = 0,
    val uiEvent: ReceiptUIEvent = ReceiptUIEvent.Input,
)
