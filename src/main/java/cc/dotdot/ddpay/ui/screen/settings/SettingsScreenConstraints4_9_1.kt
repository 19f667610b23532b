/*
 * Matches sizeReference in width and horizontal position, and places the element gap below
 * topReference; the two references may be different elements or the same one.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SettingsScreenConstraints4_9_1(
    private val sizeReference: ConstrainedLayoutReference,
    private val topReference: ConstrainedLayoutReference,
    private val gap: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(sizeReference.start)
            end.linkTo(sizeReference.end)
            // If gap is zero the element touches topReference's bottom edge.
            top.linkTo(topReference.bottom, margin = gap)
            width = Dimension.fillToConstraints
        }
    }
}
