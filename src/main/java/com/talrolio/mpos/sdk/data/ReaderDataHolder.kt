/*
 * Holds one mutable ReaderEvent as the reader's transaction state behind the ReaderState
 * interface. applyEvent swaps in a state built from an incoming event, while applyProcessing
 * copies stored record data out into a caller's processing event. matches checks a
 * tearing-recovery log against the stored AID, card feature descriptor and version number. clear
 * wipes the state object in place rather than replacing it, and equality and hashing delegate to
 * that state.
 */
package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent

class ReaderDataHolder private constructor(private var state: ReaderEvent) : ReaderState {
    private constructor(builder: ReaderEvent.TransactionStateBuilder) : this(builder.build())

    override fun stateCode() = state.stateCode

    /** Replaces the current state with a copy of [event]. */
    override fun applyEvent(event: ReaderEvent) {
        state = ReaderEvent.TransactionStateBuilder(event).build()
    }

    override fun applyProcessing(event: ProcessingEvent) {
        // Each record in the incoming event gets a copy of the data held under the same key, so
        // later writes to either array don't reach the other; a record with no stored counterpart
        // gets null data.
        event.forEachRecord { record ->
            val origin = state.processingState.find(record.key)
            record.data = origin?.data?.copyOf()
        }
    }

    override fun matches(data: TearingRecoveryLogMatchingData): Boolean {
        val recoveryCandidateAid = data.candidateAid
        val stateCandidateAid = state.candidateAid
        val recoveryCardFeatureDescriptor = data.cardFeatureDescriptor?.toByteArray()
        val stateCardFeatureDescriptor = state.cardFeatureDescriptor.content
        val recoveryCardVersionNumber = data.cardVersionNumber?.toByteArray()
        val stateCardVersionNumber = state.cardVersionNumber.toByteArray()

        // All three must hold: the AIDs are equal (two nulls count as equal), the stored
        // descriptor content is non-null and equals the log's bytes, and the log has a version
        // number whose content equals the stored one, with null stored content compared as an
        // empty array.
        return data.candidateAid == state.candidateAid
                && state.cardFeatureDescriptor.content?.contentEquals(data.cardFeatureDescriptor?.toByteArray()) == true
                && (data.cardVersionNumber?.content?.contentEquals(state.cardVersionNumber.content ?: byteArrayOf()) == true)
    }

    override fun processingEvent() = state.processingState

    override fun tlv() = state.tlv

    /**
     * Nested data is wiped first, then the scalar fields are reset on the same state object.
     */
    override fun clear() {
        state.apply {
            cardFeatureDescriptor.clear()
            cardVersionNumber.clear()
            processingState.clear()
            tlv?.clear()
        }
        state.apply {
            candidateAid = null
            stateCode = 0
        }
    }

    /**
     * State code and TLV data are not checked here, so a holder with a nonzero state code can
     * still report empty.
     */
    override fun isEmpty(): Boolean {
        return state.processingState.records.isEmpty()
                && state.candidateAid.isNullOrEmpty()
                && state.cardFeatureDescriptor.content == null
                && state.cardVersionNumber.content == null
    }

    constructor() : this(
        ReaderEvent.TransactionStateBuilder(ProcessingEvent(null), 0)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is ReaderDataHolder) {
            return state == other.state
        }
        return false
    }

    override fun hashCode(): Int = state.hashCode()

    override fun toString(): String {
        return state.toString()
    }
}
