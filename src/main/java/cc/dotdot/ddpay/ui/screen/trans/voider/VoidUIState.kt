/*
 * Holds the one event the void screen shows, starting at Initial.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

data class VoidUIState(val uiEvent: VoidUIEvent = VoidUIEvent.Initial)
