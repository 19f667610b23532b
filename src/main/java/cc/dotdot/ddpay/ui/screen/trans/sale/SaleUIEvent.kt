/*
 * Lists the states a card sale screen can be in: initial, card presentation and timeout, card
 * read, retry and error, authorising, signature request, and success, failure or error outcomes.
 * Steps without data are singleton objects, and steps with data are data classes, so equal
 * payloads compare equal.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import cc.dotdot.ddpay.util.tap.TapSDKOutcome

sealed interface SaleUIEvent {
    object Initial : SaleUIEvent
    object PresentCard : SaleUIEvent
    object PresentCardTimeout : SaleUIEvent

    object CardPresented : SaleUIEvent
    object CardReadOk : SaleUIEvent
    object Authorising : SaleUIEvent

    /**
     * applyDiscountsUrl is null when not given.
     */
    data class RequestSignature(val applyDiscountsUrl: String? = null) : SaleUIEvent
    data class TransSuccess(val sdkOutcome: TapSDKOutcome) : SaleUIEvent
    data class TransFailure(val sdkOutcome: TapSDKOutcome) : SaleUIEvent
    data class Error(val throwable: Throwable) : SaleUIEvent
    object CardReadRetry : SaleUIEvent
    object CardReadError : SaleUIEvent
}
