/*
 * Constraint block that places a composable directly below the given reference and aligns its
 * start edge with the reference's start.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SettingsScreenContent4_17_1(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {

            start.linkTo(reference.start)
            // The margin adds only vertical space: with 8.dp, the top sits 8.dp under the
            // reference's bottom, with no horizontal offset.
            top.linkTo(reference.bottom, margin = margin)
        }
    }
}
