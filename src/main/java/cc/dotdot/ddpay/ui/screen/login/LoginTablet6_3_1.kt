package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Places an element directly above the top anchor, spanning the two vertical anchors.
 */
class LoginTablet6_3_1(
    private val topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * The width is fillToConstraints, so the element stretches to exactly the start-to-end span,
     * not its content width.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Link bottom to the top anchor with no margin
        constrainScope.bottom.linkTo(topAnchor)

        // Link start to start and end to end
        constrainScope.linkTo(startAnchor, endAnchor)

        // Set width to fillToConstraints
        constrainScope.width = Dimension.fillToConstraints
    }
}
