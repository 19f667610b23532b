/*
 * Makes an element fill the box beside a reference, covering the same vertical span from the
 * reference's end to the parent's end.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PrivacyPolicyFillConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Its top and bottom link to the reference's top and bottom, so the fillToConstraints
        // height equals the reference's height.
        constrainAs.linkTo(reference.top, reference.bottom)
        // There is a fixed 5dp gap after the reference, and the margin applies only on the parent
        // side.
        constrainAs.linkTo(reference.end, constrainAs.parent.end, startMargin = 5.dp, endMargin = margin)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
