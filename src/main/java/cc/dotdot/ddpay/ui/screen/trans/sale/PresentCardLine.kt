/*
 * Holds two text lines, their style configs and a SaleUIEvent, and renders them through
 * TwoLineCenteredText when invoked in composition.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.runtime.Composable

/**
 * 商户卡双行文本内容
 *
 * 保存两行文本、两组样式和事件，调用时渲染双行文本组件
 */
class PresentCardLine(
    private val firstLine: String,
    private val secondLine: String,
    private val firstStyle: TextStyleConfig,
    private val secondStyle: TextStyleConfig,
    private val event: SaleUIEvent
) {

    /**
     * The constructor values are fixed, so new text needs a new instance; invoke must be called
     * from a composable context.
     */
    @Composable
    operator fun invoke() {
        // 调用双行文本组件，传递两组样式配置
        TwoLineCenteredText(
            line1Text = firstLine,
            line2Text = secondLine,
            line1Style = firstStyle,
            line2Style = secondStyle,
            event = event
        )
    }
}
