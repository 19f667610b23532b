package cc.dotdot.ddpay.util

import androidx.annotation.RawRes
import cc.dotdot.ddpay.BuildConfig

/**
 * 取得 raw resource 的 URI 字串
 * 格式：android.resource://[package]/[rawId]
 */
fun rawResourceUri(@RawRes rawId: Int): String {
    return "android.resource://${BuildConfig.APPLICATION_ID}/${rawId}"
}
