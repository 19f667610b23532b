/*
 * Builds a constraint rule that places an element offset below the parent's top and flush with the
 * parent's end.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 商户卡元素定位
 *
 * 锚定顶部右侧
 */
class PresentCardConstraint141(
    private val offset: Dp
) : (ConstrainScope) -> Unit {

    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 距顶部 offset，贴住父布局右端
        top.linkTo(parent.top, margin = offset)
        // With no start link, the element keeps its own width and hugs the end side.
        end.linkTo(parent.end)
    }
}
