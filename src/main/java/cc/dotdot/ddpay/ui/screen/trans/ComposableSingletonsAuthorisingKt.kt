/*
 * Keeps one composable lambda that renders Authorising with the Mobigo tap type, also exposed
 * through a getter.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum

@Suppress("UNUSED")
object ComposableSingletonsAuthorisingKt {
    val authorisingContent: @Composable () -> Unit = {
        Authorising(modifier = Modifier, tapEnum = TapEnum.Mobigo)
    }

    /**
     * Each read returns the same stored instance.
     */
    val authorisingLambda: @Composable () -> Unit
        get() {
            return authorisingContent
        }
}
