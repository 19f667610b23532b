package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.ui.theme.Paddings

/**
 * Stacks an element below the reference, stretched between the given anchors.
 */
class LoginTablet6_5_1(
    private val reference: ConstrainedLayoutReference,
    private val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * The top margin is xLarge; the width is fillToConstraints, so the span set by the anchors
     * decides the width.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Link top to the reference's bottom with a margin
        constrainScope.top.linkTo(reference.bottom, margin = Paddings.xLarge)

        // Link start to start and end to end
        constrainScope.linkTo(startAnchor, endAnchor)

        // Set width to fillToConstraints
        constrainScope.width = Dimension.fillToConstraints
    }
}
