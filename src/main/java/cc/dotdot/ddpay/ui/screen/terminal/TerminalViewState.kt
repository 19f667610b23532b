/*
 * Immutable state for the terminal screen: terminal lists, filter keyword, registration flag,
 * device identifier and pending view event.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import cc.dotdot.ddpay.model.ddpay.Terminal

data class TerminalViewState(
    val terminals: List<Terminal> = emptyList(),
    val filterTerminal: List<Terminal> = emptyList(),
    val filterKeyword: String = "",
    val registered: Boolean = false,
    val deviceUUID: String = "",
    val viewEvent: TerminalViewEvent = TerminalViewEvent.None // 视图层事件
)
