/*
 * Stacks a ConstraintLayout child a margin below the reference and centres it across the parent's
 * width, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint24(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        // The vertical gap is the FloatRef's value when invoke runs, converted to dp, so a value
        // of 8f gives an 8.dp space.
        scope.top.linkTo(reference.bottom, margin.element.dp)
        scope.linkTo(scope.parent.start, scope.parent.end)
        scope.width = width
        scope.height = height
    }
}
