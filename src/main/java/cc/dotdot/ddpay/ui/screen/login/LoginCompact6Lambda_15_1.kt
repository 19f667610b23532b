/*
 * Constraint block centring an element horizontally on a reference element.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LoginCompact6Lambda_15_1(private val it: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        m.linkTo(it.start, it.end)
        // Top goes to the reference's bottom and bottom to the parent's bottom, so the element
        // centres in the gap between them.
        m.linkTo(it.bottom, m.parent.bottom)
    }

}
