package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places an element below the reference, horizontally aligned with the reference's center.
 */
class LoginTablet6_15_1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * Vertical linking to the reference bottom and the parent bottom centers it in the remaining
     * space below.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Center horizontally between the reference's start and end
        constrainScope.linkTo(reference.start, reference.end)

        // Center vertically between the reference's bottom and the parent's bottom
        constrainScope.linkTo(reference.bottom, constrainScope.parent.bottom)
    }
}
