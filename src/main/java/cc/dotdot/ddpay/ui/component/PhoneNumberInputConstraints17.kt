/*
 * Aligns a composable's top with a reference's top and places it after the reference's end edge, a
 * margin apart, with the given size.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints17(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.top)
        // Only top and start are linked, so nothing holds the bottom or end; the given height and
        // width decide those.
        constrainScope.start.linkTo(`$reference`.end, margin = Dp(`$margin`.element))
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
