/*
 * Keeps one composable lambda that renders Initial with the Mobigo tap type, readable directly or
 * through the getter.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum

@Suppress("UNUSED")
object ComposableSingletonsInitialKt {
    val initialContent: @Composable () -> Unit = {
        Initial(modifier = Modifier, tapEnum = TapEnum.Mobigo)
    }

    /**
     * Each read yields the same instance.
     */
    val initialLambda: @Composable () -> Unit
        get() {
            return initialContent
        }
}
