package cc.dotdot.ddpay.ui.screen.trans.receipt

import cc.dotdot.ddpay.util.tap.TapSDKOutcome

/**
 * Receipt send lifecycle: Input, then Sending, then Success or Failed from the tap SDK outcome, or
 * Error when the tap handler refuses the send; resetToInput returns to Input.
 */
sealed interface ReceiptUIEvent {
    object Input: ReceiptUIEvent
    object Sending: ReceiptUIEvent
    data class Failed(val sdkOutcome: TapSDKOutcome): ReceiptUIEvent
    data class Success(val sdkOutcome: TapSDKOutcome): ReceiptUIEvent
    data class Error(val throwable: Throwable): ReceiptUIEvent
}
