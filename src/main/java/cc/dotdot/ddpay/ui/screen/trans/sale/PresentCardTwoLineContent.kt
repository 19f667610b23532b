/*
 * Bundles two lines of text, their styles and a sale event into one object that renders them
 * through TwoLineCenteredText when invoked, so the content can be built ahead of composition.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.runtime.Composable

class PresentCardTwoLineContent(
    val firstLine: String,
    val secondLine: String,
    val firstStyle: TextStyleConfig,
    val secondStyle: TextStyleConfig,
    val event: SaleUIEvent,
) {
    /**
     * Emits UI, so it can only be called from a composable context; it passes the stored values
     * through unchanged.
     */
    @Composable
    operator fun invoke() {
        cc.dotdot.ddpay.ui.screen.trans.sale.TwoLineCenteredText(
            line1Text = firstLine,
            line2Text = secondLine,
            line1Style = firstStyle,
            line2Style = secondStyle,
            event = event
        )
    }
}
