/*
 * Pins a child's bottom edge to its parent's bottom edge and makes the child as wide as its
 * parent.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object MenuVersionConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.width = Dimension.matchParent
    }
}
