/*
 * Positions a composable beneath a reference with a margin and centres it between the parent's
 * start and end, then sets the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints16(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // The gap is measured from the reference's bottom edge, so a taller reference pushes this
        // item down.
        constrainScope.top.linkTo(`$reference`.bottom, margin = Dp(`$margin`.element))
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = constrainScope.parent.end
        )
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
