/*
 * Wraps the raw bytes of a write data storage template, split once at construction into TLVs, from
 * which the data store entries are picked by tag. Bytes that fail to split give an empty TLV list
 * instead of an exception, which makes hasTlvData false.
 */
package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.tlv.split

class WriteDataStorageTemplate(private val content: ByteArray): ClearableEmvData {

    val version = 1
    val tlvs: List<Tlv> =
        try {
            content.split()
        } catch (e: Throwable) {
            emptyList()
        }
    val dataStoreTlvs: List<Tlv> =
        tlvs.filter { it.tag == Tag.DATA_STORE.tag }
    val hasTlvData = content.isNotEmpty() && tlvs.isNotEmpty()

    constructor() : this(byteArrayOf())

    /**
     * Only the bytes are wiped; tlvs, dataStoreTlvs and hasTlvData keep the values computed at
     * construction.
     */
    override fun clear() {
        content.clear()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as WriteDataStorageTemplate
        if (!content.contentEquals(other.content)) return false
        if (hasTlvData != other.hasTlvData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + hasTlvData.hashCode()
        return result
    }

    /**
     * Returns the held array itself, so a later clear() also wipes what callers received.
     */
    override fun toByteArray(): ByteArray {
        return content
    }

    override fun toString(): String {
        return "WriteDataStorageTemplate(content=${content.contentToString()})"
    }


}
