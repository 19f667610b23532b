package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import cc.dotdot.ddpay.ui.theme.Paddings

/**
 * Places an element to the right of the reference, a large gap after its end edge.
 */
class LoginTablet6_12_1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * Vertical centering on the reference plus a large margin after its end edge.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Center vertically between the reference's top and bottom
        constrainScope.linkTo(reference.top, reference.bottom)

        // Link start to reference's end with the specified margin
        constrainScope.start.linkTo(reference.end, margin = Paddings.large)
    }
}
