package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * To parameters-reference bottom positioning and fill-width constraints with negative top margin
 *
 * Purpose:
 * - ConstraintLayout constraints that align to reference's start and end with negative top margin (movable above reference's bottom)
 *
 * Implementation:
 * - Implements Function1<ConstrainScope, Unit> interface (SAM interface)
 * - Accepts reference and margin as constructor parameter
 *
 * @param reference Reference layout to align to
 * @param margin Top margin value (applied negated)
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see ConstrainedLayoutReference
 * @see Function1
 */
private class AboveReferenceFillWidthConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * The margin is negated, so a margin of 8.dp overlaps the reference's lower 8dp.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.bottom,
            margin = -margin
        )
        // Start and end follow the reference rather than the parent, so width matches the
        // reference's width exactly.
        start.linkTo(reference.start)
        end.linkTo(reference.end)
        width = Dimension.fillToConstraints
    }
}
