package com.talrolio.mpos.sdk.core.data

/** Copies a range of bytes, clamped to the array: indices outside it give a shorter (or empty) result instead of an exception. */
class SafeIndexBasedExtractor {
    fun extractDataSafely(data: ByteArray, from: Int, to: Int): ByteArray {
        val start = from.coerceIn(0, data.size)
        val end = to.coerceIn(start, data.size)
        return data.copyOfRange(start, end)
    }
}
