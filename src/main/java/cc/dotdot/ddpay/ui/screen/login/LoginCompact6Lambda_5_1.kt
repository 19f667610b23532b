/*
 * Constraint block placing an element below a reference element, centred horizontally in the
 * parent.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import cc.dotdot.ddpay.ui.theme.Paddings

internal class LoginCompact6Lambda_5_1(private val it: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // A Paddings.xLarge gap separates the element's top from the reference's bottom.
        m.top.linkTo(it.bottom, margin = Paddings.xLarge)
        m.start.linkTo(m.parent.start)
        m.end.linkTo(m.parent.end)
    }
}
