/*
 * Constraint block placing an element above a reference element, centred horizontally in the
 * parent.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import cc.dotdot.ddpay.ui.theme.Paddings

internal class LoginCompact6Lambda_1_1(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // The element's bottom sits Paddings.xxLarge above the reference's top.
        m.bottom.linkTo(reference.top, margin = Paddings.xxLarge)
        m.linkTo(m.parent.start, m.parent.end)
    }

}
