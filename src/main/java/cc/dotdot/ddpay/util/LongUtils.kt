/*
 * Extensions on epoch-millisecond Longs for elapsed time and date formatting.
 */
package cc.dotdot.ddpay.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * A stamp 300 ms ago, or one in the future, yields 1000.
 */
fun Long.millisSince() = max(
    System.currentTimeMillis() - this,
    1000L // 至少 1 秒
)

fun Long.formatDateTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val sdf = SimpleDateFormat(pattern, Locale.TAIWAN)
    val date = Date(this)
    return sdf.format(date)
}
