/*
 * Builds a constraint rule that stacks an element above a reference element, separated by gap and
 * centered on the reference horizontally.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 商户卡元素定位
 *
 * 位于参照元素上方，并与其水平对齐
 */
class PresentCardConstraint51(
    private val reference: ConstrainedLayoutReference,
    private val gap: Dp
) : (ConstrainScope) -> Unit {

    /**
     * For example, gap 8.dp leaves 8dp between this element's bottom and the reference's top.
     */
    override operator fun invoke(scope: ConstrainScope) = scope.run {
        // 底部锚定参照元素顶部，间距 gap
        bottom.linkTo(reference.top, margin =gap)
        // 水平居中
        start.linkTo(reference.start)
        // With start and end tied to the reference, the element stays centered over it even when
        // their widths differ.
        end.linkTo(reference.end)
    }
}
