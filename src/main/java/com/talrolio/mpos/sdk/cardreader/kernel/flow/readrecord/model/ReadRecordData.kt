package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks.AflFormat
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/** The read-record phase: the AFL (94), the records it names, and the TLVs read from them. */
class ReadRecordData(
    @JvmField val afl: Tlv?,
    @JvmField val recordTlvs: MutableList<Tlv>
) {
    @JvmField
    val aflFormat = AflFormat()

    @JvmField
    var readRecordParameters: List<ReadRecordParameter> = emptyList()
}
