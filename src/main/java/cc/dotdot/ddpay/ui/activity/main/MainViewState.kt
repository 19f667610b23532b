/*
 * Immutable pair of view and transaction events; both start at None.
 */
package cc.dotdot.ddpay.ui.activity.main

data class MainViewState(
    val viewEvent: MainViewEvent = MainViewEvent.None,
    val transEvent: MainTransEvent = MainTransEvent.None
)
