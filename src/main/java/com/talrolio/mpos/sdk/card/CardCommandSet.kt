/*
 * Card-facing commands the kernel calls, each sent over cardConnector and returned as a typed
 * response object. enable and disable bracket the wait for a card: enable hands in the callback
 * that reports a card in the field or a cancelled wait. The GPO-style calls return ApduResponse2,
 * the record reads return ReadRecordResponse, and raw hex or text transmissions get their own
 * response types.
 */
package com.talrolio.mpos.sdk.card

import com.talrolio.mpos.sdk.card.apdu.getdata.GetDataResponse
import com.talrolio.mpos.sdk.card.apdu.parsed.ReadRecordResponseContent
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponse
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.card.apdu.select.hex.HexCommandResponse
import com.talrolio.mpos.sdk.card.apdu.select.text.StringCommandResponse
import com.talrolio.mpos.sdk.card.connectors.CardConnector

/**
 * The commands the kernel sends to the card.
 */
interface CardCommandSet {
    /**
     * This is a var, so the connector behind every command here can be replaced.
     */
    var cardConnector: CardConnector

    fun resumeProcessingOptions(sfi: Int, data: ByteArray): ApduResponse2

    fun getDataProcessingOptions(sfi: Int, data: ByteArray): ApduResponse2

    fun getProcessingOptions(data: ByteArray): ApduResponse2

    fun putData(data: ByteArray): ReadRecordResponseContent

    fun readRecord(recordNumber: Int, referenceControlParameter: Int): ReadRecordResponse

    fun readRecordAgain(recordNumber: Int, referenceControlParameter: Int): ReadRecordResponse

    fun transmitHex(hex: String): HexCommandResponse

    fun transmitString(command: String): StringCommandResponse

    fun disable()

    fun enable(callback: CardConnectionCallback)

    fun getData(): GetDataResponse
}
