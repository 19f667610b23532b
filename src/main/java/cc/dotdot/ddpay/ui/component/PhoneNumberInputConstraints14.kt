/*
 * Puts a composable beside a reference on its end side, tops aligned, separated by a margin, and
 * applies the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints14(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.top)
        // A margin of zero leaves the two items touching; the value comes from the holder at each
        // invocation.
        constrainScope.start.linkTo(`$reference`.end, margin = Dp(`$margin`.element))
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
