/*
 * Constraint block that anchors an element 60 dp above the parent's bottom, horizontally centred.
 */
package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

internal object LoginCompact6Lambda_10: (ConstrainScope) -> Unit {
    override fun invoke(m: ConstrainScope): Unit {
        m.bottom.linkTo(m.parent.bottom, margin = 60.dp)
        m.linkTo(m.parent.start, m.parent.end)
    }
}
