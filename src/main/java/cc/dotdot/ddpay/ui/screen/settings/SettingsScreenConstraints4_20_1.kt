/*
 * Anchors an element to the right of reference, sharing its top, and stretches it to the parent's
 * end minus endMargin.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SettingsScreenConstraints4_20_1(
    private val reference: ConstrainedLayoutReference,
    private val endMargin: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(reference.end)
            end.linkTo(parent.end, margin = endMargin)
            top.linkTo(reference.top)
            // Without fillToConstraints the element keeps its own width and is centered between
            // the two links.
            width = Dimension.fillToConstraints
        }
    }
}
