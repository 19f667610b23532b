package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * To parameters-reference top and full-width constraints with margins applied
 *
 * Purpose:
 * - ConstraintLayout constraints that align top, start, end to reference
 *
 * Implementation:
 * - Implements Function1<ConstrainScope, Unit> interface (SAM interface)
 * - Receives reference and margin as constructor parameter
 *
 * @param reference Reference layout to align to
 * @param margin Margin value (applied to top, start and end)
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 */
private class ToReferenceFillWidthConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * All three links use the same margin, so the item is inset equally from the reference's top,
     * start and end.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = reference.top,
            margin = margin
        )
        start.linkTo(
            anchor = reference.start,
            margin = margin
        )
        end.linkTo(
            anchor = reference.end,
            margin = margin
        )
        // fillToConstraints makes the width equal the reference's width minus twice the margin;
        // for example, a 300dp reference with a 16dp margin gives 268dp.
        width = Dimension.fillToConstraints
    }
}
