/*
 * Builds a ConstraintLayout rule that lifts an element's top above the parent's top by offset and
 * stretches its width to the parent.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * 商户卡元素定位
 *
 * 顶部相对父布局向上偏移，宽度填满父布局
 */
class PresentCardConstraint11(
    private val offset: Dp
) : (ConstrainScope) -> Unit {

    /**
     * The margin is negated, so offset 20.dp puts the top edge 20dp above the parent's top.
     */
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 锚定顶部并向上偏移 offset
        top.linkTo(parent.top, margin = -offset)
        // 宽度填充父布局
        width = Dimension.matchParent
    }
}
