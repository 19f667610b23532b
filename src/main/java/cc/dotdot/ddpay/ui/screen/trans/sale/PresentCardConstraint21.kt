/*
 * Builds a constraint rule that places an element offset below the parent's top, centered
 * horizontally.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 商户卡元素定位
 *
 * 距父布局顶部 offset，水平居中
 */
class PresentCardConstraint21(
    private val offset: Dp
) : (ConstrainScope) -> Unit {

    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 与父布局顶部间隔 offset
        top.linkTo(parent.top, margin = offset)
        // 水平居中
        start.linkTo(parent.start)
        // With the start link above, this centers the element; without it the element would sit
        // against the end side.
        end.linkTo(parent.end)
    }
}
