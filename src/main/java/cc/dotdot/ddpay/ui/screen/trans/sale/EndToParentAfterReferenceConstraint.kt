package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Aligns top with reference's top and fills the width between other's end and parent's end
 */
private class EndToParentAfterReferenceConstraint(
    private val reference: ConstrainedLayoutReference,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Top aligns with the reference's top while the horizontal bounds come from other, so two
     * different references control position.
     */
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(reference.top)
        start.linkTo(other.end)
        end.linkTo(parent.end)
        // Width fills the space from other's end to the parent's end.
        width = Dimension.fillToConstraints
    }
}
