package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * To parameters-reference bottom and end constraints with margins applied, filling width
 *
 * Purpose:
 * - ConstraintLayout constraints that align bottom and end to reference
 *
 * Implementation:
 * - Implements Function1<ConstrainScope, Unit> interface (SAM interface)
 * - Receives reference and margin as constructor parameter
 *
 * @param reference Reference layout to align to
 * @param margin Margin value (applied to bottom and end)
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 * @see ConstrainedLayoutReference
 */
private class BottomEndToReferenceConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * The margin pushes the item up from the reference's bottom and in from its end by the same
     * amount.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        bottom.linkTo(
            anchor = reference.bottom,
            margin = margin
        )
        end.linkTo(
            anchor = reference.end,
            margin = margin
        )
        // No start link is set, so fillToConstraints has only the end anchor to work with; the
        // resulting width depends on how the library resolves a one-sided chain.
        width = Dimension.fillToConstraints
    }
}
