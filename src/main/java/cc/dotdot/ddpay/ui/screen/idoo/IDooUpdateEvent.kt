/*
 * Lists the three update states a screen can hold, None being idle.
 */
package cc.dotdot.ddpay.ui.screen.idoo

sealed interface IDooUpdateEvent {
    object None : IDooUpdateEvent
    object NewUpdate : IDooUpdateEvent
    object ForceUpdate : IDooUpdateEvent
}
