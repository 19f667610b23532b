/*
 * Wraps an alpha value and draws the pay-online grid item by passing it to showPayOnlineItem as
 * density, with a fixed drawable.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cc.dotdot.ddpay.R

internal class FixedQRPayOnlineItem(
    private val alpha: Float
) {
    @Composable
    fun LazyGridItemScope.renderItem() {
        showPayOnlineItem(density = alpha, drawable = R.drawable.x)
    }
}
