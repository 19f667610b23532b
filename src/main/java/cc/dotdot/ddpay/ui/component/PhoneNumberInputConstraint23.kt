/*
 * Places a ConstraintLayout child after the reference on the same top line, its start a margin
 * beyond the reference's end, and applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraint23(
    private val reference: ConstrainedLayoutReference,
    private val margin: Ref.FloatRef,
    private val width: Dimension,
    private val height: Dimension
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(reference.top)
        // margin.element is read at invoke time, not at construction, so the gap follows the
        // FloatRef's current value in dp.
        scope.start.linkTo(reference.end, margin.element.dp)
        scope.width = width
        scope.height = height
    }
}
