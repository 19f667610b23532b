package com.talrolio.mpos.sdk.data.external.readdatarecord

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/** What the kernel read of the card's data storage, handed to the host for its update. */
class DataStorageRequest internal constructor(processingData: ProcessingData) {
    /** The card's PDOL (9F38). */
    val pdol: Tlv? = processingData.findTlv(Tag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.tag)

    /** The kernel asks for no PDOL update of its own. */
    val pdolUpdate = PdolUpdate()

    /** Set when the card was torn from an earlier transaction, which this one resumes. */
    val resumeTransaction: Boolean = processingData.detectedTearing

    /** The card feature descriptor (9F5C). */
    val cardFeatureDescriptor: Tlv? = processingData.findTlv(Tag.CARD_FEATURE_DESCRIPTOR.tag)

    /** The card's data storage directory. */
    val dataStorageDirectory: ByteArray = processingData.containerRecord.toByteArray()

    /** The data containers read from the card. */
    val dataContainersRecords: List<DataContainerRecord> =
        processingData.containerContents.map { DataContainerRecord(it.containerId.copyOf(), it.content.copyOf()) }

    class DataContainerRecord(val containerId: ByteArray, val containerContent: ByteArray)
}
