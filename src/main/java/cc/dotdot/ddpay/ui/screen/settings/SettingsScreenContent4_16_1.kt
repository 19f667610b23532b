/*
 * Constraint block that spans a composable across the parent, inset by the margin on both sides,
 * and places it the same margin below the reference.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Unlike the other blocks here, this constructor takes the margin first and the reference second,
 * so positional callers must keep that order.
 */
internal class SettingsScreenContent4_16_1(
    private val margin: Dp,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {

            start.linkTo(parent.start, margin = margin)
            end.linkTo(parent.end, margin = margin)
            top.linkTo(reference.bottom, margin = margin)
            width = Dimension.fillToConstraints
        }
    }
}
