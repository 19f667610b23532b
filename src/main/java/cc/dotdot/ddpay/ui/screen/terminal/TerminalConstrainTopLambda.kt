/*
 * Pins a composable to the parent's top edge and stretches its width to match the parent.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object TerminalConstrainTopLambda : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.top.linkTo(scope.parent.top)
    scope.width = Dimension.matchParent
  }
}
