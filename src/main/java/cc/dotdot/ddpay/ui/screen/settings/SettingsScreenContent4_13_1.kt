/*
 * Constraint block that places a composable just after the reference's end, top-aligned with it,
 * and stretches it to the parent's end minus the margin.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SettingsScreenContent4_13_1(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {

            start.linkTo(reference.end)
            end.linkTo(parent.end, margin = margin)
            top.linkTo(reference.top)
            // fillToConstraints sizes the width to the span between the start and end anchors
            // rather than to the content.
            width = Dimension.fillToConstraints
        }
    }
}
