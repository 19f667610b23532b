/*
 * Pins a ConstraintLayout child to its parent's bottom and end edges, inset by the given margins,
 * as a reusable constraint lambda.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class PresentCardConstraints8(private val bottomMargin: Dp, private val endMargin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = bottomMargin)
        scope.end.linkTo(scope.parent.end, margin = endMargin)
    }
}
