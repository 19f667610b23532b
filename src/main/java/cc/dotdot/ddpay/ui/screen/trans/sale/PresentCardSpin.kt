/*
 * Loops without end, raising a shared progress state by 0.01 every 16 ms and resetting it to 0
 * once it passes 1.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 商户卡动画进度驱动
 *
 * 持续累加进度，超过 1 后归零
 */
class PresentCardSpin(private val progress: MutableState<Float>) {

    /**
     * Returns only when its coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {

        while (true) {
            progress.value += 0.01f
            // 超过 1 后重置为 0
            if (progress.value > 1f) {
                progress.value = 0f
            }
            // 每 16 毫秒更新一次
            delay(16)
        }
    }
}
