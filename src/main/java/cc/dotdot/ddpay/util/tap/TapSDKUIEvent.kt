/*
 * Closed set of UI states passed to startPaymentWithEvents collectors, so a when over it needs no
 * else branch.
 */
package cc.dotdot.ddpay.util.tap

sealed interface TapSDKUIEvent {
    object Unknown : TapSDKUIEvent

    object Initial : TapSDKUIEvent
    object CardReadOk : TapSDKUIEvent
    object CardReadRetry : TapSDKUIEvent
    object CardReadError : TapSDKUIEvent
    object Authorising : TapSDKUIEvent
    object PresentCard : TapSDKUIEvent
    object PresentCardTimeout : TapSDKUIEvent
    object RequestSignature : TapSDKUIEvent
    object CardPresented : TapSDKUIEvent
}
