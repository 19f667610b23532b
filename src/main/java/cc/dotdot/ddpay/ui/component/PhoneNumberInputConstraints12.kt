/*
 * Places a composable level with a reference's top and just after its end edge, a margin apart,
 * using the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints12(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.top)
        // Start and end follow layout direction, so with right-to-left text this item sits on the
        // reference's left.
        constrainScope.start.linkTo(`$reference`.end, margin = Dp(`$margin`.element))
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
