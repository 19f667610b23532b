package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.split
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent

/** The reader's log of a torn transaction: the card it was with and the data it had. */
interface ReaderState {
    fun stateCode(): Int

    fun applyEvent(event: ReaderEvent)

    fun applyProcessing(event: ProcessingEvent)

    fun matches(data: TearingRecoveryLogMatchingData): Boolean

    fun processingEvent(): ProcessingEvent

    fun tlv(): Tlv?

    fun clear()

    fun isEmpty(): Boolean

    /** Puts the logged TLVs into [database], replacing those of the same tag. */
    fun restoreInto(database: MutableMap<String, Tlv>) {
        tlv()?.content?.split()?.forEach { database[it.tag] = it }
    }
}
