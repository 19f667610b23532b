/*
 * Puts an element directly under reference with no spacing, centered horizontally on reference's
 * span while keeping its own width, since no width rule applies.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SettingsScreenConstraints4_5_1(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(reference.start)
            end.linkTo(reference.end)
            top.linkTo(reference.bottom)
        }
    }
}
