/*
 * State of the menu screen: the shop name to show and whether sign-out was requested.
 */
package cc.dotdot.ddpay.ui.screen.menu

data class MenuViewState(
    val shopName: String = "",
    val signedOut: Boolean = false,
)
