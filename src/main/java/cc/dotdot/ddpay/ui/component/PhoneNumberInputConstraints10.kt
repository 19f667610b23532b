/*
 * Places a composable level with a reference's top and just before its start edge, a margin apart,
 * using the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints10(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.top)
        // The margin is read from the shared holder on each call, so later changes to it take
        // effect.
        constrainScope.end.linkTo(`$reference`.start, margin = Dp(`$margin`.element))
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
