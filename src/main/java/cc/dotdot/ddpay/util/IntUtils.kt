/*
 * Formats an Int as a dollar-prefixed amount with thousands grouping.
 */
package cc.dotdot.ddpay.util

import java.text.DecimalFormat

/**
 * 將金額整數格式化為金額字串（例如 1250 → "$ 1,250"）
 */
fun Int.formatAsCurrency(): String {
    // The grouping symbol comes from the default locale, because no explicit symbols are given.
    val formatter = DecimalFormat("$ #,###")
    return formatter.format(this)
}
