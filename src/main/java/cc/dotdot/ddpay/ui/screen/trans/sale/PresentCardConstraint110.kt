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
class PresentCardConstraint110(
    private val offset: Dp
) : (ConstrainScope) -> Unit {

    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 与父布局顶部间隔 offset
        top.linkTo(parent.top, margin = offset)
        // Tying both start and end to the parent centers the element horizontally.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
