/*
 * Turns an item-based span function into the index-based form a lazy grid expects, passing the
 * span scope through together with items[index]; index must lie within items.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TerminalItemSpanLambda(
  private val spanOf: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
  private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  override fun invoke(
    scope: LazyGridItemSpanScope,
    index: Int,
  ): GridItemSpan {
    return spanOf.invoke(scope, items.get(index))
  }
}
