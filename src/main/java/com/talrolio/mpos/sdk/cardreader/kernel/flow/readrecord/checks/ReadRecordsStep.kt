package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks

import com.talrolio.mpos.sdk.card.apdu.read.ReadContent
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponse
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordEntry
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordData
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest

/**
 * Reads every record the AFL names (READ RECORD, P1 = record number) and keeps the TLVs of their
 * 70 templates (and the answers per AFL entry, for offline data authentication); a refused READ RECORD ends the transaction with CARD_DATA_ERROR.
 * After the last record the card read is complete and the cardholder may remove the card.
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
        node.completeCardRead()
        node.sendUiRequest(UiRequest(UiRequest.MessageIdentifier.CARD_READ_OK_REMOVE_CARD, UiRequest.Status.CARD_READ_SUCCESSFULLY))
        node.advance()
    }
}
