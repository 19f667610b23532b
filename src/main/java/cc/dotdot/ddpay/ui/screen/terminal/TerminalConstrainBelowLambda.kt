/*
 * Constraint block that places a composable between two references, filling the gap between them
 * and the full parent width.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TerminalConstrainBelowLambda(
  private val above: ConstrainedLayoutReference,
  private val below: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.linkTo(above.bottom, below.top)
    // Without fillToConstraints, the height would wrap its content instead of spanning from
    // above's bottom to below's top.
    scope.height = Dimension.fillToConstraints
    scope.width = Dimension.matchParent
  }
}
