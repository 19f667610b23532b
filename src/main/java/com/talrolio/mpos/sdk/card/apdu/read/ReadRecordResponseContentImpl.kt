/*
 * Parses a read record response's raw bytes into TLVs once, at construction, and keeps both;
 * equality and hash look only at the raw bytes, while clear covers the array and each parsed TLV.
 */
package com.talrolio.mpos.sdk.card.apdu.read

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.tlv.split

internal class ReadRecordResponseContentImpl(private val rawData: ByteArray) : ReadContent {
    /**
     * A split that throws leaves tlvs empty instead of failing construction.
     */
    override val tlvs: List<Tlv> = runCatching {
        rawData.split()
    }.getOrDefault(listOf())


    override fun clear() {
        rawData.clear()

        tlvs.forEach {
            it.clear()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadRecordResponseContentImpl) return false
        if (!rawData.contentEquals(other.rawData)) return false
        return true
    }

    override fun hashCode(): Int {
        return rawData.contentHashCode()
    }

    override fun toString(): String {
        return "ReadRecordResponseContent(content=${rawData.contentToString()})"
    }

    override fun toByteArray(): ByteArray {
        return rawData.copyOf()
    }
}
