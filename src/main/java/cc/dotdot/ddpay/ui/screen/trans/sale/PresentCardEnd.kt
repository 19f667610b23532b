/*
 * Supplies a reusable constraint block that pins a composable to its parent's bottom-right corner
 * in a ConstraintLayout.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.constraintlayout.compose.ConstrainScope

/**
 * 右下角定位
 *
 * 起始端和终止端横跨父布局，偏移为 1，靠在右端
 */
object PresentCardEnd :(ConstrainScope) -> Unit {

    /**
     * Because it implements the function type, this object can be passed directly wherever a
     * constrainAs block is expected.
     */
    override fun invoke(scope: ConstrainScope) =scope.run{
        // 定位到右端
        end.linkTo(parent.end)
        // 定位到底部
        bottom.linkTo(parent.bottom)
        linkTo(parent.start, parent.end, bias = 1f)
    }
}
