/*
 * Constraint block for a ConstraintLayout child that pins its bottom 60dp above the parent's
 * bottom.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class LoginTablet6_10(): Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(
            anchor = constrainScope.parent.bottom,
            margin = 60.dp
        )

        // Linking both start and end to the parent centers the child horizontally.
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = constrainScope.parent.end
        )
    }
}
