/*
 * Centers an element horizontally in the parent between equal margin insets, and vertically on
 * reference, whose top and bottom edges bound it.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SettingsScreenConstraints4_4_1(
    private val margin: Dp,
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start, margin = margin)
            // No width rule is set, so the element keeps its content width and these two links
            // only center it.
            end.linkTo(parent.end, margin = margin)
            top.linkTo(reference.top)
            bottom.linkTo(reference.bottom)
        }
    }
}
