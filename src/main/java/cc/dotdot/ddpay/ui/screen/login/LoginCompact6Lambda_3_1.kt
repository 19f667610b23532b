/*
 * Constraint block that pins an element's bottom to the given horizontal anchor.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class LoginCompact6Lambda_3_1(private val outScreen: ConstraintLayoutBaseScope.HorizontalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        m.bottom.linkTo(outScreen)
        // fillToConstraints takes the width from the horizontal constraints instead of from the
        // content.
        m.width = Dimension.fillToConstraints
    }
}
