package com.talrolio.mpos.sdk.transaction.tlv

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.ValueFormat
import com.talrolio.mpos.sdk.core.extensions.toHexString

/**
 * The data a data object list (DOL: tag and length pairs) asks for: the values [valueOf] gives,
 * each in the length the DOL names (EMV Book 3, 5.4): numeric values are cut or padded with zeros
 * on the left, other values on the right; a value not known is all zeros.
 */
fun ByteArray.dolData(valueOf: (String) -> ByteArray?): ByteArray {
    var data = byteArrayOf()
    var i = 0
    while (i < size) {
        val tagStart = i
        if (this[i++].toInt() and 0x1F == 0x1F) while (this[i++].toInt() and 0x80 != 0) Unit
        val tag = copyOfRange(tagStart, i).toHexString()
        val length = this[i++].toInt() and 0xFF
        val value = valueOf(tag) ?: ByteArray(length)
        data += when {
            Tag.values().find { it.tag == tag }?.format != ValueFormat.NUMERIC -> value.copyOf(length)
            value.size >= length -> value.copyOfRange(value.size - length, value.size)
            else -> ByteArray(length - value.size) + value
        }
    }
    return data
}
