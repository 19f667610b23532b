/*
 * Places a ConstraintLayout child before the reference, with tops aligned and its end a margin
 * short of the reference's start, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint21(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        // Start and end follow layout direction, so in a right-to-left layout the child sits on
        // the reference's right instead.
        scope.end.linkTo(reference.start, margin.element.dp)
        scope.width = width
        scope.height = height
    }
}
