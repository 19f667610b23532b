package com.talrolio.mpos.sdk.core.data

/**
 * One byte of an EMV bit field; bits are named from FIRST (b1, least significant) to EIGHTH (b8).
 */
data class ByteInfo(var value: Byte = 0) {

    enum class BitIndex {
        FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH;

        val mask: Int get() = 1 shl ordinal
    }

    fun getBitValue(index: BitIndex): Boolean = value.toInt() and index.mask != 0

    fun reset() {
        value = 0
    }

    fun toByteArray(): ByteArray = byteArrayOf(value)

    fun setBitValue(index: BitIndex, bitValue: Boolean) {
        value = (if (bitValue) value.toInt() or index.mask else value.toInt() and index.mask.inv()).toByte()
    }
}
