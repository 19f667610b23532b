package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent

/**
 * One logged transaction: its state code, the DOL records it sent, the candidate AID, the card's
 * feature descriptor and version number, and the card's TLVs ([tlv], a template).
 */
data class ReaderEvent(
    var stateCode: Int,
    val processingState: ProcessingEvent,
    var candidateAid: String?,
    val cardFeatureDescriptor: Tlv,
    val cardVersionNumber: Tlv,
    val tlv: Tlv?
) {
    /** Builds a copy of an event, or an empty event with the given records and state code. */
    class TransactionStateBuilder private constructor(private val copy: () -> ReaderEvent) {
        constructor(event: ReaderEvent) : this({
            event.copy(
                processingState = ProcessingEvent(event.processingState.records.map { it.copy(data = it.data?.copyOf()) }),
                cardFeatureDescriptor = Tlv(event.cardFeatureDescriptor.tag, event.cardFeatureDescriptor.content?.copyOf()),
                cardVersionNumber = Tlv(event.cardVersionNumber.tag, event.cardVersionNumber.content?.copyOf()),
                tlv = event.tlv?.let { Tlv(it.tag, it.content?.copyOf()) }
            )
        })

        constructor(processingState: ProcessingEvent, stateCode: Int) : this({
            ReaderEvent(stateCode, processingState, null, Tlv(Tag.CARD_FEATURE_DESCRIPTOR.tag),
                Tlv(Tag.CARD_FEATURE_VERSION_NUMBER.tag), null)
        })

        fun build(): ReaderEvent = copy()
    }
}
