/*
 * A shared rule that links all four edges of an element to the parent, centering it on both axes.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 四边都锚定到父布局
 */
object PresentCardFill :(ConstrainScope) -> Unit {

    /**
     * Size is left unchanged, so an element smaller than the parent is centered, not stretched.
     */
    override fun invoke(scope: ConstrainScope) = scope.run{
        // 对齐顶部
        top.linkTo(parent.top)
        // 对齐底部
        bottom.linkTo(parent.bottom)
        // 对齐起始端
        start.linkTo(parent.start)
        // 对齐终止端
        end.linkTo(parent.end)
    }
}
