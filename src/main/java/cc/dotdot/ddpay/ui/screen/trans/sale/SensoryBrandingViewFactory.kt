package cc.dotdot.ddpay.ui.screen.trans.sale

import android.content.Context
import com.pelvinex.SensoryBrandingView

/**
 * Factory function for creating SensoryBrandingView
 *
 * Note:
 * - Passes null as the second argument of SensoryBrandingView
 * - Can be reused as a singleton instance
 *
 * @see SensoryBrandingView
 */
private val SensoryBrandingViewFactory: (Context) -> SensoryBrandingView = { context ->
    SensoryBrandingView(context, null)
}
