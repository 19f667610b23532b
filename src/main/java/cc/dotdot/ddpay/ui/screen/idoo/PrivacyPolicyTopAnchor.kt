/*
 * Anchors an element to the parent's top edge with a -45dp margin and centers it horizontally
 * between the parent's start and end.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object PrivacyPolicyTopAnchor : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin = (-45).dp)
        constrainAs.linkTo(constrainAs.parent.start, constrainAs.parent.end)
    }
}
