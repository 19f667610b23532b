/*
 * Places a ConstraintLayout child beside a reference: its top aligns to the reference's top, and
 * its start sits after the reference's end by an offset in dp, with the given width and height.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PhoneNumberInputConstrainAs(
    val reference: ConstrainedLayoutReference,
    val offset: Ref.FloatRef,
    val width: Dimension,
    val height: Dimension
) :
    Lambda<Unit>(1), Function1<ConstrainScope, Unit>  {

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(reference.top)
        // The offset is read from the FloatRef on each call, so a value of 8f gives an 8 dp gap.
        constrainAs.start.linkTo(reference.end, Dp(offset.element))
        constrainAs.width = width
        constrainAs.height = height
    }

    override fun invoke(t: ConstrainScope) {
        applyConstraints(t)
    }
}
