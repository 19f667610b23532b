/*
 * Places a composable below a reference, a margin apart, centred horizontally in the parent, with
 * the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints11(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.bottom, margin = Dp(`$margin`.element))
        // Linking start and end to the parent's edges centres the item horizontally; the width set
        // next decides how much of that span it fills.
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = constrainScope.parent.end
        )
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
