package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordData
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.transaction.flow.FlowAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

/** Starts the read-record phase from the AFL the card gave; the records go into the processing data. */
class CardReadFlow : FlowAction<ReadRecordData> {
    override fun create(node: TransactionNode<*>): ReadRecordData =
        ReadRecordData(node.processingData.findTlv(Tag.APPLICATION_FILE_LOCATOR_AFL.tag), node.processingData.recordTlvs)
}
