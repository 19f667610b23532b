/*
 * Draws one grid cell: looks up the terminal at index and passes MenuItem the terminal, whether it
 * is the current device, and the callback.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import cc.dotdot.ddpay.model.ddpay.Terminal

class TerminalItemContentLambda(
  private val items: List<Terminal>,
  private val state: TerminalViewState,
  private val onTerminalSelected: (Terminal) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
  @Composable
  override fun invoke(
    scope: LazyGridItemScope,
    index: Int,
  ) {
    val terminal: Terminal = items.get(index)
    // A missing device at either level yields null, which never equals a non-null deviceUUID.
    MenuItem(terminal, terminal.device?.device?.uuid == state.deviceUUID, onTerminalSelected)
  }
}
