/*
 * Stacks a composable under a reference with a gap taken from a shared float holder, centres it
 * across the parent, then applies the given size.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints13(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        // The gap is read when the block runs rather than when it is built, so updating the holder
        // before layout changes the spacing.
        constrainScope.top.linkTo(`$reference`.bottom, margin = Dp(`$margin`.element))
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = constrainScope.parent.end
        )
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
