/*
 * Builds a constraint rule that overlaps an element onto a reference element: its top sits 180dp
 * above the reference's bottom, centered on the reference.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 商户卡元素定位
 *
 * 相对参照元素的底部向上偏移，并与其水平对齐
 */
class PresentCardConstraint131(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    /**
     * The margin is fixed, so for a reference 300dp tall the top lands 120dp below the reference's
     * top.
     */
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 锚定参照元素底部，向上偏移 180dp
        top.linkTo(reference.bottom, margin = (-180).dp)
        start.linkTo(reference.start)
        end.linkTo(reference.end)
    }
}
