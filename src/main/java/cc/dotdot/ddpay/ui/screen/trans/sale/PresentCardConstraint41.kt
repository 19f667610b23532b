/*
 * Builds a constraint rule that places an element's bottom offset above the parent's bottom,
 * centered horizontally.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 商户卡元素定位
 *
 * 距父布局底部 offset，水平居中
 */
class PresentCardConstraint41(
    private val offset: Dp
) : (ConstrainScope) -> Unit {

    /**
     * A positive offset raises the element, so 16.dp leaves a 16dp gap beneath it.
     */
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 与父布局底部保持偏移量
        bottom.linkTo(parent.bottom, margin = offset)
        // 水平居中
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
