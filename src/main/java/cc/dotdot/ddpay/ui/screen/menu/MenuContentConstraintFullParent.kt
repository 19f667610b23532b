/*
 * A single shared constrain block that stretches an element to the parent's width and links its
 * top and bottom to the parent's edges.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object MenuContentConstraintFullParent : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.constrainFullParent()
    }

    private fun ConstrainScope.constrainFullParent() {
        width = Dimension.matchParent
        // With wrapContent height, the two vertical links centre the element rather than stretch
        // it.
        height = Dimension.wrapContent
        linkTo(
            top = parent.top,
            bottom = parent.bottom,
        )
    }
}
