/*
 * Fills a lazy grid with terminal cells, showing the filtered list while a keyword is set and the
 * full list otherwise.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.foundation.lazy.grid.LazyGridScope

import cc.dotdot.ddpay.model.ddpay.Terminal

internal class TerminalGridLambda(
  private val state: TerminalViewState,
  private val onTerminalSelected: (Terminal) -> Unit,
) : Function1<LazyGridScope, Unit> {
  override fun invoke(scope: LazyGridScope) {
    // For example, keyword "ab" shows filterTerminal, while an empty keyword shows terminals.
    val items: List<Terminal> = if (state.filterKeyword.length > 0) state.filterTerminal else state.terminals
    // With a null key, items are keyed by position, and with a null span, each takes one cell; the
    // same items list feeds both lambdas so indices line up.
    scope.items(count = items.size, key = null, span = null,
        contentType = TerminalItemContentTypeLambda(TerminalItemTypeLambda, items),
        itemContent = TerminalItemContentLambda(items, state, onTerminalSelected))
  }
}
