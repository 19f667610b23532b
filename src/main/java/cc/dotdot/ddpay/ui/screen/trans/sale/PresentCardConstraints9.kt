/*
 * Centres a ConstraintLayout child horizontally on a given reference by linking start to start and
 * end to end, and ties its bottom to the reference's top.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PresentCardConstraints9(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // The margin here is a fixed negative 150dp, not a positive gap above the reference.
        scope.bottom.linkTo(reference.top, margin=(-150).dp)
        scope.start.linkTo(reference.start)
        scope.end.linkTo(reference.end)
    }
}
