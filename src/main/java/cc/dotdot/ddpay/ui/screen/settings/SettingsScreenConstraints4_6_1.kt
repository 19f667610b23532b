/*
 * Places a full-width element below reference, using the same margin for its left and right insets
 * and for the vertical gap.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SettingsScreenConstraints4_6_1(
    private val margin: Dp,
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start, margin = margin)
            end.linkTo(parent.end, margin = margin)
            top.linkTo(reference.bottom, margin = margin)
            // For example, margin 16.dp on a 360dp-wide parent gives a 328dp-wide element.
            width = Dimension.fillToConstraints
        }
    }
}
