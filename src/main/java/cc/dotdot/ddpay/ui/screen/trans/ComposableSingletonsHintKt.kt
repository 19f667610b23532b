/*
 * Keeps one composable lambda that renders Hint with the Imin tap type and a plain Modifier.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum

@Suppress("UNUSED")
object ComposableSingletonsHintKt {
    val hintContent: @Composable () -> Unit = {
        Hint(modifier = Modifier, tapEnum = TapEnum.Imin)
    }

    /**
     * Returns the stored lambda rather than building a new one.
     */
    val hintLambda: @Composable () -> Unit
        get() {
            return hintContent
        }
}
