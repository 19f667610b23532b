/*
 * Acts as a ConstraintLayout constrain block: an instance is passed wherever a (ConstrainScope) ->
 * Unit is expected, and invoke applies this placement to that scope.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.ui.theme.Paddings

internal class MenuContentConstraintBelowAndMatchWidth(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.constrainBelowAndMatchWidth()
    }

    private fun ConstrainScope.constrainBelowAndMatchWidth() {
        val padding = Paddings.xLarge
        // The bottom is tied to the reference's top, so this element sits above the reference,
        // xLarge apart.
        bottom.linkTo(
            anchor = reference.top,
            margin = padding,
        )
        width = Dimension.matchParent
    }
}
