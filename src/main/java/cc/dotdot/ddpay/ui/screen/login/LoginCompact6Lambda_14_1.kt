/*
 * Constraint block placing an element just before a reference element's start.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import cc.dotdot.ddpay.ui.theme.Paddings

internal class LoginCompact6Lambda_14_1(private val it: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope) {
        // Linking to both the reference's top and bottom centres the element vertically on it.
        m.linkTo(it.top, it.bottom)
        // Paddings.large sets the gap before the reference.
        m.end.linkTo(it.start, margin = Paddings.large)
    }

}
