package com.talrolio.mpos.sdk.core.extensions

/** Decodes hex text ("9F2A" gives 9F 2A); an odd length gets a leading zero. */
fun String.hexToByteArray(): ByteArray {
    val hex = if (length % 2 == 0) this else "0$this"
    return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}

fun Byte.toUnsignedInt(): Int = toInt() and 0xFF
