package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks

import com.talrolio.mpos.sdk.card.apdu.read.ReadContent
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponse
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordEntry
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordData
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/**
 * Reads every record the AFL names (READ RECORD, P1 = record number) and keeps the TLVs of their
 * 70 templates (and the answers per AFL entry, for offline data authentication); a refused READ RECORD ends the transaction with CARD_DATA_ERROR.
 */
class ReadRecordsStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ReadRecordData
        for (parameter in data.readRecordParameters) {
            val responses = mutableListOf<ReadRecordResponse>()
            for (record in parameter.startRecord..parameter.endRecord) {
                val response = node.cardCommands.readRecord(record, parameter.referenceControlParameter)
                if (!response.isSuccessful) {
                    node.finish(ResultCodes.CARD_DATA_ERROR)
                    return
                }
                data.recordTlvs.addAll((response.getContent() as ReadContent).tlvs)
                responses.add(response)
            }
            node.processingData.records.add(ReadRecordEntry(parameter, responses))
        }
        node.advance()
    }
}
