package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Negative top margin constraint class
 *
 * Purpose:
 * - ConstraintLayout constraints that center horizontally with negative top margin (movable above reference's bottom)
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
private class AboveReferenceOffsetConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * The margin is negated, so a positive value such as 16.dp pulls the top 16dp above the
     * reference's bottom, overlapping it.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.bottom,
            margin = -margin
        )
        // Both horizontal links go to the parent, so the item is centered at its wrapped width
        // rather than stretched.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
