package com.talrolio.mpos.sdk.core.emv.tlv

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.tlv.clear

/**
 * One BER-TLV data object. [start] and [end] are the offsets of the object in the bytes it was
 * parsed from ([end] is the offset just past its value).
 */
class Tlv @JvmOverloads constructor(
    val tag: String,
    var content: ByteArray? = null,
    val start: Int = 0,
    val end: Int = 0
) : ClearableEmvData {

    constructor(tag: String, hexContent: String) : this(tag, hexContent.hexToByteArray())

    val length: Int get() = content?.size ?: 0

    val lastByteIndex: Int get() = end

    override fun toByteArray(): ByteArray = tag.hexToByteArray() + encodeLength(length) + (content ?: byteArrayOf())

    /** Wipes the value bytes and drops them: the TLV has no content afterwards. */
    override fun clear() {
        content?.clear()
        content = null
    }

    override fun equals(other: Any?): Boolean =
        other is Tlv && tag == other.tag && (content ?: byteArrayOf()).contentEquals(other.content ?: byteArrayOf())

    override fun hashCode(): Int = 31 * tag.hashCode() + (content ?: byteArrayOf()).contentHashCode()

    override fun toString(): String = "Tlv(tag=$tag, content=${toHexString()})"

    private fun encodeLength(length: Int): ByteArray = when {
        length < 0x80 -> byteArrayOf(length.toByte())
        length <= 0xFF -> byteArrayOf(0x81.toByte(), length.toByte())
        else -> byteArrayOf(0x82.toByte(), (length shr 8).toByte(), length.toByte())
    }
}
