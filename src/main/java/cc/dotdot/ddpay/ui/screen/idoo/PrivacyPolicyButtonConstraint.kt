/*
 * Constrains a 40dp-tall element below a reference and pushes it to the parent's bottom.
 * Horizontally it spans from the parent's start to the start of another element.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PrivacyPolicyButtonConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp,
    private val other: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Bias 1.0 puts the element at the bottom of the space between the reference and the
        // parent's bottom, with a margin on each side.
        constrainAs.linkTo(reference.bottom, constrainAs.parent.bottom, topMargin = margin, bottomMargin = margin, bias = 1.0f)
        // It ends 5dp before the other element's start, and fillToConstraints sets the width to
        // whatever space is left between.
        constrainAs.linkTo(constrainAs.parent.start, other.start, startMargin = margin, endMargin = 5.dp)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.value(40.dp)
    }
}
