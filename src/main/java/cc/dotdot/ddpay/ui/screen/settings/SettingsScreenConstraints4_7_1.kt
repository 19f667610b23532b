/*
 * Sets an element under reference, separated by gap, and makes it exactly as wide as reference by
 * tying both horizontal edges to reference's and filling between them.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SettingsScreenConstraints4_7_1(
    private val reference: ConstrainedLayoutReference,
    private val gap: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(reference.start)
            end.linkTo(reference.end)
            top.linkTo(reference.bottom, margin = gap)
            width = Dimension.fillToConstraints
        }
    }
}
