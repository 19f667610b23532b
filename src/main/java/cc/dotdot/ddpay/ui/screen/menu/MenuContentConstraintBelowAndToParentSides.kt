/*
 * Constrain block that places an element above the given reference, with its bottom an xLarge
 * margin from the reference's top, and centres it horizontally in the parent.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import cc.dotdot.ddpay.ui.theme.Paddings

internal class MenuContentConstraintBelowAndToParentSides(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constraints: ConstrainScope) {
        constraints.constrainBelowAndToParentSides()
    }

    private fun ConstrainScope.constrainBelowAndToParentSides() {
        val padding = Paddings.xLarge
        bottom.linkTo(
            anchor = reference.top,
            margin = padding,
        )
        // Linking both horizontal sides to the parent centres the element at its own width, unlike
        // the match-width variants.
        linkTo(
            start = parent.start,
            end = parent.end,
        )
    }
}
