package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint-class that connects top to reference's bottom with fixed height
 *
 * Purpose:
 * - ConstraintLayout constraints that align below reference item, match parent width and use a 150dp height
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
private class BelowReferenceFixedHeightConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Height is fixed, so content taller than 150dp is not given extra room by this constraint.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.bottom,
            margin = margin
        )
        // With matchParent width, no horizontal links are needed; the item spans the parent edge
        // to edge.
        width = Dimension.matchParent
        // A fixed 150dp height applies regardless of the margin or the reference's size.
        height = Dimension.value(150.dp)
    }
}
