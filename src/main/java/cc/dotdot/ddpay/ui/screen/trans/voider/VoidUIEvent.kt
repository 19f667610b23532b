/*
 * Lists what the void screen can show: the starting state, an SDK success or failure, a timeout,
 * or a thrown error.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import cc.dotdot.ddpay.util.tap.TapSDKOutcome

sealed interface VoidUIEvent {
    object Initial: VoidUIEvent
    data class TransSuccess(val sdkOutcome: TapSDKOutcome): VoidUIEvent
    data class TransFailure(val sdkOutcome: TapSDKOutcome): VoidUIEvent
    object Timeout: VoidUIEvent
    data class Error(val throwable: Throwable): VoidUIEvent
}
