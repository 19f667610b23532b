/*
 * Constraint block placing a content-sized element below a reference element, centred on it.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import cc.dotdot.ddpay.ui.theme.Paddings

internal class LoginCompact6Lambda_7_1(private val it: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // With wrapContent the element keeps its measured size, so centring between the
        // reference's edges does not stretch it.
        m.height = Dimension.wrapContent
        m.width = Dimension.wrapContent
        // A Paddings.xLarge gap separates it from the reference.
        m.top.linkTo(it.bottom, margin = Paddings.xLarge)
        m.linkTo(it.start, it.end)
    }
}
