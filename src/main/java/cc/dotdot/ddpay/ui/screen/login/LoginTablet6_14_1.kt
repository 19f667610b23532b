package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import cc.dotdot.ddpay.ui.theme.Paddings

/**
 * Places an element just before the reference's start, vertically centered on it.
 */
class LoginTablet6_14_1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * End links to the reference's start, so the element sits outside the reference, a large gap
     * to its left.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Center vertically between the reference's top and bottom
        constrainScope.linkTo(reference.top, reference.bottom)

        // Link end to reference's start with the specified margin
        constrainScope.end.linkTo(reference.start, margin = Paddings.large)
    }
}
