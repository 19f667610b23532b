/*
 * Holds the raw bytes of a read data response as ReadContent with no parsed TLVs; equality, hash
 * and toString all compare or print the array's contents, not its identity.
 */
package com.talrolio.mpos.sdk.card.apdu.read

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.clear

internal class ReadDataResponseContent(private val rawData: ByteArray) : ReadContent {
    override val tlvs: List<Tlv> = listOf()
    override fun clear() = rawData.clear()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadDataResponseContent) return false
        if (!rawData.contentEquals(other.rawData)) return false
        return true
    }

    override fun hashCode(): Int {
        return rawData.contentHashCode()
    }

    override fun toString(): String {
        return "ReadDataResponseContent(content=${rawData.contentToString()})"
    }

    override fun toByteArray(): ByteArray {
        // Returns a copy, so changing the result leaves the held bytes untouched.
        return rawData.copyOf()
    }
}
