/*
 * Pins an element to the parent's top-start corner with no margins; being stateless, it is a
 * single shared object.
 */
package cc.dotdot.ddpay.ui.screen.settings

import androidx.constraintlayout.compose.ConstrainScope

internal object SettingsScreenConstraints4_3 : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }
}
