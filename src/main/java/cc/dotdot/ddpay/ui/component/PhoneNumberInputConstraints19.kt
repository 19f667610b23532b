/*
 * Drops a composable below a reference with a margin from a shared holder and centres it
 * horizontally in the parent, applying the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstraints19(
    private val `$reference`: ConstrainedLayoutReference,
    private val `$margin`: Ref.FloatRef,
    private val `$width`: Dimension,
    private val `$height`: Dimension,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(`$reference`.bottom, margin = Dp(`$margin`.element))
        // Both horizontal sides are tied to the parent, not the reference, so the item centres on
        // the screen area.
        constrainScope.linkTo(
            start = constrainScope.parent.start,
            end = constrainScope.parent.end
        )
        constrainScope.width = `$width`
        constrainScope.height = `$height`
    }
}
