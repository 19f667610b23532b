package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class LoginCompact6Lambda_3_1(private val outScreen: ConstraintLayoutBaseScope.HorizontalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // With width fillToConstraints, stretches between whatever horizontal links exist; start
        // and end follow the parent.
        m.start.linkTo(m.parent.start)
        m.end.linkTo(m.parent.end)
        m.bottom.linkTo(outScreen)
        m.width = Dimension.fillToConstraints
    }
}
