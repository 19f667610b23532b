package cc.dotdot.ddpay.util

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Dividing by density converts pixels to dp, e.g. 300 px at density 2.0 gives 150 dp.
 */
@Composable
fun Float.pxToDp(): Dp {
    // 使用 LocalDensity 的 density 將 px 轉換為 dp
    return with(LocalDensity.current) { Dp(this@pxToDp / density) }
}

@Composable
fun Int.intPxToDp(): Dp {
    // 使用 LocalDensity 的 density 將 px 轉換為 dp
    return with(LocalDensity.current) { Dp(this@intPxToDp / density) }
}

/**
 * Uses system metrics rather than the composition density, so it works outside composables.
 */
fun dpToPx(dp: Float): Float {
    return dp * Resources.getSystem().displayMetrics.density
}

/**
 * Divides by density times fontScale, e.g. 48 px at density 2.0 and fontScale 1.2 gives 20 sp.
 */
@Composable
fun Int.intPxToSp(): TextUnit {
    // 使用 LocalDensity 的 fontScale 將 px 轉換為 sp
    return with(LocalDensity.current) { (this@intPxToSp / (density * fontScale)).sp }
}
