/*
 * Pairs a list of TLVs with processing flags read when the object is built, and lets callers look
 * up a TLV by tag.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags

internal data class TlvLookupStepOutput(
    private val processingData: ProcessingData,
    private val tlvs: List<Tlv>
) {
    @JvmField
    val processingState: ByteInfoFlags = processingData.byteInfoFlags().copy()

    /**
     * On duplicate tags the first match wins; with no match it returns a Tlv built from the tag
     * alone, never null.
     */
    fun findTlv(tag: String): Tlv = fun(): Tlv {
        return tlvs.firstOrNull { tlv -> tlv.tag == tag } ?: Tlv(tag)
    }()

    override fun toString(): String = toJSONString(this)
}
