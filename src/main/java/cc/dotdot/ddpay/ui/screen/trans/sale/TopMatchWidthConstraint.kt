package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Top margin-based and full-width constraint class
 *
 * Purpose:
 * - ConstraintLayout constraints that link top to parent's top with a margin and match parent width
 *
 * Implementation:
 * - Implements Function1<ConstrainScope, Unit> interface (SAM interface)
 * - Accepts margin as constructor parameter
 *
 * @param margin Top margin value
 *
 * @see ConstraintLayout
 * @see ConstrainScope
 * @see Function1
 */
private class TopMatchWidthConstraint(
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    /**
     * Only top and width are set; with no bottom link the item's height comes from its own
     * content.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(
            anchor = parent.top,
            margin = margin
        )
        // matchParent ignores start and end links, so the item always spans the full parent width
        // regardless of the margin.
        width = Dimension.matchParent
    }
}
