/*
 * Positions an element under reference with gap between them and their start edges aligned; only
 * start and top are linked, so width comes from content.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SettingsScreenConstraints4_23_1(
    private val reference: ConstrainedLayoutReference,
    private val gap: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(reference.start)
            top.linkTo(reference.bottom, margin = gap)
        }
    }
}
