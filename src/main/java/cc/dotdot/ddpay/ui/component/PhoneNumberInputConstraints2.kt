/*
 * Pins a composable to the parent's top and stretches it to the parent's width; height is never
 * set, so it keeps its default of wrapping content.
 */
package cc.dotdot.ddpay.ui.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object PhoneNumberInputConstraints2 : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.width = Dimension.matchParent
    }
}
