/*
 * Places a ConstraintLayout child before the reference with tops aligned, its end a margin short
 * of the reference's start, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint4(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        // The gap is the FloatRef's value at invoke time in dp, so updating the ref before layout
        // changes the spacing.
        scope.end.linkTo(reference.start, margin.element.dp)
        scope.width = width
        scope.height = height
    }
}
