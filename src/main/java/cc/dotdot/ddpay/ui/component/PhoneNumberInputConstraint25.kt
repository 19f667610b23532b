/*
 * Places a ConstraintLayout child after the reference with tops aligned, its start a margin past
 * the reference's end, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint25(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        // Start and end follow layout direction, so a right-to-left layout mirrors this placement
        // to the reference's left.
        scope.start.linkTo(reference.end, margin.element.dp)
        scope.width = width
        scope.height = height
    }
}
