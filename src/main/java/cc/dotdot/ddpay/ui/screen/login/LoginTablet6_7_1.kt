package cc.dotdot.ddpay.ui.screen.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.ui.theme.Paddings

/**
 * Places a content-sized element below the reference, centered on the reference's width.
 */
class LoginTablet6_7_1(
    reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    private val reference: ConstrainedLayoutReference = reference


    override fun invoke(constrainScope: ConstrainScope) {
        applyConstraints(constrainScope)
    }

    /**
     * Wrap-content size means centering between the reference's edges decides where the element
     * lands, not how wide it is.
     */
    private fun applyConstraints(constrainScope: ConstrainScope) {
        // Set height and width to wrapContent
        constrainScope.height = Dimension.wrapContent
        constrainScope.width = Dimension.wrapContent

        // Link top to the reference's bottom with a margin
        constrainScope.top.linkTo(reference.bottom, margin = Paddings.xLarge)

        // Center horizontally between the reference's start and end
        constrainScope.linkTo(reference.start,
            reference.end)

    }
}
