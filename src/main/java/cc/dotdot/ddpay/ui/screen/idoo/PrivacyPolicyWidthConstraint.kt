/*
 * Places an element one margin below a reference and stretches it across the parent, inset by the
 * margin on both sides.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PrivacyPolicyWidthConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.bottom, margin = margin)
        constrainAs.linkTo(constrainAs.parent.start, constrainAs.parent.end, startMargin = margin, endMargin = margin)
        // The width becomes the parent width minus twice the margin, and the height stays the
        // element's own.
        constrainAs.width = Dimension.fillToConstraints
    }
}
