/*
 * Places an element directly below a reference and centers it horizontally within the parent,
 * inset by the margin on each side.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PrivacyPolicyLinkConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.bottom)
        // No width is set, so the element keeps its own width and sits centered between the
        // margins.
        constrainAs.linkTo(constrainAs.parent.start, constrainAs.parent.end, startMargin = margin, endMargin = margin)
    }
}
