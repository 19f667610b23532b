/*
 * Builds a lazy-grid item lambda that draws showPayOnlineItem with a fixed drawable, passing alpha
 * as density.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.screen.fixedqr.showPayOnlineItem

internal fun payOnlineItemSlot(alpha: Float): @Composable LazyGridItemScope.() -> Unit = {
    showPayOnlineItem(drawable = R.drawable.x, density = alpha)
}
