/*
 * Closed set of events the terminal screen can receive: idle, progress, failures, registration
 * results and a replace prompt carrying a Terminal.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import cc.dotdot.ddpay.model.ddpay.Terminal

sealed interface TerminalViewEvent {
    data object None : TerminalViewEvent
    data object Progress : TerminalViewEvent
    data class Failure(val message: String) : TerminalViewEvent

    /**
     * Both flags default to false unless the caller marks this failure as some other error or as
     * an NFC error.
     */
    data class InitDDPayServiceFailure(
        val errorCode: String,
        val errorMsg: String,
        val isOtherError: Boolean = false,
        val isNFCError: Boolean = false
    ) : TerminalViewEvent

    data object AutoRegistered : TerminalViewEvent
    data object Registered : TerminalViewEvent
    data class ReplaceConfirm(val terminal: Terminal) : TerminalViewEvent

    data class ErrorOccurred(val msgStrResId: Int): TerminalViewEvent
}
