/*
 * Pins a composable to the parent's bottom and centers it horizontally between the parent's start
 * and end.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.constraintlayout.compose.ConstrainScope

internal object TerminalConstrainBottomLambda : Function1<ConstrainScope, Unit> {
  override fun invoke(scope: ConstrainScope) {
    scope.bottom.linkTo(scope.parent.bottom)
    scope.linkTo(scope.parent.start, scope.parent.end)
  }
}
