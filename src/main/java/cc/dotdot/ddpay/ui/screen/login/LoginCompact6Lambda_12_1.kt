/*
 * Constraint block placing an element just after a reference element's end.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import cc.dotdot.ddpay.ui.theme.Paddings

internal class LoginCompact6Lambda_12_1(private val it: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // Linking to both the reference's top and bottom centres the element vertically on it.
        m.linkTo(it.top, it.bottom)
        // Paddings.large sets the gap after the reference.
        m.start.linkTo(it.end, margin = Paddings.large)
    }
}
