/*
 * Constraint block placing a child on a given horizontal line, pushed against a given vertical
 * anchor.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import cc.dotdot.ddpay.ui.theme.Paddings

class LoginTablet6_1_1(
    private val topAnchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        val anchor = topAnchor
        val anchor2 = endAnchor
        // Linking top and bottom to one anchor centers the child vertically on that line.
        constrainScope.linkTo(
            top = anchor,
            bottom = anchor
        )
        // Bias 1.0 pushes the child fully to the end side, so it sits xxxLarge before endAnchor.
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = anchor2,
            startMargin = Paddings.small,
            endMargin = Paddings.xxxLarge,
            bias = 1.0f
        )
    }
}
