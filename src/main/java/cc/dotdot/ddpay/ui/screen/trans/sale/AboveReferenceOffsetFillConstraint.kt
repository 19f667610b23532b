package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Links top to reference's bottom with a negated margin and fills the reference's width
 */
private class AboveReferenceOffsetFillConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * The margin is negated, so a positive margin moves the top above the reference's bottom.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(reference.bottom, margin = -margin)
        start.linkTo(reference.start)
        end.linkTo(reference.end)
        // With start and end on the reference, the width always equals the reference's width.
        width = Dimension.fillToConstraints
    }
}
