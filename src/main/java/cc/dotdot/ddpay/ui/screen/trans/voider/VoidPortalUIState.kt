/*
 * Holds the screen's single current event, starting at SearchInput.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

data class VoidPortalUIState(
    val uiEvent: VoidPortalUIEvent = VoidPortalUIEvent.SearchInput,
)
