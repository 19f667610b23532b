package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constraint-class that centers items and connects top to reference's bottom
 *
 * Purpose:
 * - ConstraintLayout constraints that align below reference item and center horizontally
 *
 * Implementation:
 * - Implements Function1<ConstrainScope, Unit> interface (SAM interface)
 * - Receives reference and margin as constructor parameters
 *
 * @param reference Reference layout to refer to as top anchor
 * @param margin Top margin value
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 * @see ConstrainedLayoutReference
 */
private class BelowReferenceAcrossParentConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Top follows the reference's bottom plus the margin, so changes in the reference's height
     * shift this item.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.bottom,
            margin = margin
        )
        // Start and end both go to the parent, so the item is centered at its own wrapped width.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
