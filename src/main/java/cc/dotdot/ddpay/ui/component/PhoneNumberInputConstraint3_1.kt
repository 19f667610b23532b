/*
 * Pins a ConstraintLayout child directly under the reference with no gap, at the parent's full
 * width, and leaves its height at the default.
 */
package cc.dotdot.ddpay.ui.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PhoneNumberInputConstraint3_1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom)
        scope.width = Dimension.matchParent
    }
}
