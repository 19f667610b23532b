/*
 * Holds one immutable snapshot of the idoo screen: URLs to load, one-shot events that default to
 * None, and flags the view model sets as pages load, check out or close.
 */
package cc.dotdot.ddpay.ui.screen.idoo

data class IDooUIState(
    val iDooUrl: String = "",
    val eAtmUrl: String = "",
    val uiEvent: IDooUIEvent = IDooUIEvent.None,
    val updateEvent: IDooUpdateEvent = IDooUpdateEvent.None,
    val checkoutEvent: IDooCheckoutEvent = IDooCheckoutEvent.None,
    val transitions: Boolean = false,
    val presentationUrl: String = "https://payments.example/",
    val requestPermission: Boolean = false,
    val requestOverlayPermission: Boolean = false,
    val tokenInvalid: Boolean = false,
    val closed: Boolean = false,
    val networkError: Boolean = false
)
