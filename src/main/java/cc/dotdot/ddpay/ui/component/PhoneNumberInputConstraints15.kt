/*
 * Puts a composable beside a reference on its start side, tops aligned, separated by a margin, and
 * applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints15(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.top)
        // This item's end is anchored to the reference's start, so a wider item grows away from
        // the reference.
        constrainScope.end.linkTo(`$reference`.start, margin = Dp(`$margin`.element))
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
