package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import cc.dotdot.ddpay.ui.theme.Paddings

/**
 * Places an element inside the reference, inset from its start edge.
 */
class LoginTablet6_12_1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * Vertical centering within the reference plus a large start margin keeps the element inside
     * its left side.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Center vertically between the reference's top and bottom
        constrainScope.linkTo(reference.top, reference.bottom)

        // Link start to reference's start with the specified margin
        constrainScope.start.linkTo(reference.start, margin = Paddings.large)
    }
}
