/*
 * Same placement as the xLarge match-width block, except that the gap between this element's
 * bottom and the reference's top is Paddings.large.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.ui.theme.Paddings

internal class MenuContentConstraintBelowWithMatchWidth(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.constrainBelowWithMatchWidth()
    }

    private fun ConstrainScope.constrainBelowWithMatchWidth() {
        val padding = Paddings.large
        bottom.linkTo(
            anchor = reference.top,
            margin = padding,
        )
        // matchParent gives the element the parent's width, whatever its content needs.
        width = Dimension.matchParent
    }
}
