/*
 * Helpers for hex encoding of byte arrays and UTF-8 URL encoding of strings.
 */
package cc.dotdot.ddpay.util

import java.net.URLEncoder

fun ByteArray.toHex(): String {
    val builder = StringBuilder(size * 2)
    for (byte in this) {
        // Masking gives 0 to 255, so byte -1 becomes ff and 10 becomes a, padded to 0a.
        val hex = (byte.toInt() and 0xFF).toString(16)
        if (hex.length == 1) {
            builder.append('0')
        }
        builder.append(hex)
    }
    return builder.toString()
}

fun String.urlEncode(): String {
    return URLEncoder.encode(this, "UTF-8")
}
