/*
 * Stacks a ConstraintLayout child a margin below the reference and centres it horizontally within
 * the parent, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint8(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.bottom, margin.element.dp)
        // Constraining both sides to the parent at the default bias centres the child, and a
        // fillToConstraints width would fill the parent's width.
        scope.linkTo(scope.parent.start, scope.parent.end)
        scope.width = width
        scope.height = height
    }
}
