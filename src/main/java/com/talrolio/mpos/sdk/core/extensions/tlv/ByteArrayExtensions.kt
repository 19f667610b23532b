package com.talrolio.mpos.sdk.core.extensions.tlv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toHexString

/** Zero-fills the array in place. */
fun ByteArray.clear() = fill(0)

/**
 * Parses the top-level BER-TLV objects of the bytes (multi-byte tags, lengths 81 xx / 82 xx xx).
 * 00 and FF padding between objects is skipped. Throws when an object runs past the end.
 */
fun ByteArray.split(): List<Tlv> {
    val tlvs = mutableListOf<Tlv>()
    var offset = 0
    while (offset < size) {
        val first = this[offset].toInt() and 0xFF
        if (first == 0x00 || first == 0xFF) {
            offset++
            continue
        }
        val start = offset
        var tagEnd = offset + 1
        if (first and 0x1F == 0x1F) {
            while (this[tagEnd].toInt() and 0x80 != 0) tagEnd++
            tagEnd++
        }
        val tag = copyOfRange(start, tagEnd).toHexString()
        var lengthByte = this[tagEnd].toInt() and 0xFF
        var valueStart = tagEnd + 1
        val length = if (lengthByte and 0x80 == 0) lengthByte else {
            var value = 0
            lengthByte = lengthByte and 0x7F
            repeat(lengthByte) { value = (value shl 8) or (this[valueStart + it].toInt() and 0xFF) }
            valueStart += lengthByte
            value
        }
        val end = valueStart + length
        if (end > size) throw IllegalArgumentException("TLV $tag runs past the end of the data")
        tlvs.add(Tlv(tag, copyOfRange(valueStart, end), start, end))
        offset = end
    }
    return tlvs
}

/** A constructed tag has bit 6 of its first byte set. */
internal fun Tlv.isConstructed(): Boolean = tag.substring(0, 2).toInt(16) and 0x20 != 0

/**
 * The TLVs of the bytes and, depth first, of every constructed TLV inside, keeping only the given
 * tags (all when none is given). Bytes that do not parse give no TLVs.
 */
fun ByteArray.getFilteredTlvs(vararg tags: String): List<Tlv> {
    val found = mutableListOf<Tlv>()
    fun walk(bytes: ByteArray) {
        val tlvs = try {
            bytes.split()
        } catch (e: RuntimeException) {
            emptyList()
        }
        tlvs.forEach { tlv ->
            if (tags.isEmpty() || tlv.tag in tags) found.add(tlv)
            if (tlv.isConstructed()) tlv.content?.let { walk(it) }
        }
    }
    walk(this)
    return found
}

/** The value of the first TLV with [tag], searched as [getFilteredTlvs] does; null when absent. */
fun ByteArray.dataRegion(tag: String): ByteArray? = getFilteredTlvs(tag).firstOrNull()?.content
