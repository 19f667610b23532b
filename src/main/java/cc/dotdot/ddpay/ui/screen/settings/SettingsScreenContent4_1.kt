/*
 * Constraint block for ConstraintLayout that pins a composable's top to the parent's top and makes
 * it as wide as the parent.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object SettingsScreenContent4_1 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {

            top.linkTo(parent.top)
            width = Dimension.matchParent
        }
    }
}
