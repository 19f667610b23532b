/*
 * Issues card APDU commands over a shared CardConnector. Each method builds a request from its
 * instruction and parameters, pairs it with a response parser and an ApduCallbackHandler, sends it
 * and returns the typed response. The connector must be assigned before any method runs. enable
 * and disable switch the connector on and off and manage a one-shot listener that reports the
 * first established connection to the caller's callback.
 */
package com.talrolio.mpos.sdk.card

import com.talrolio.mpos.sdk.card.apdu.ApduFactory
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ByteCommandData
import com.talrolio.mpos.sdk.card.apdu.base.HexStringCommandData
import com.talrolio.mpos.sdk.card.apdu.base.StringCommandData
import com.talrolio.mpos.sdk.card.apdu.getdata.GetDataCommand
import com.talrolio.mpos.sdk.card.apdu.getdata.GetDataResponse
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.card.apdu.handler.ApduCallbackHandler
import com.talrolio.mpos.sdk.card.apdu.model.ApduInstruction
import com.talrolio.mpos.sdk.card.apdu.parsed.ReadRecordResponseContent
import com.talrolio.mpos.sdk.card.apdu.parsed.ResponseCommand
import com.talrolio.mpos.sdk.card.apdu.parser.FciParser
import com.talrolio.mpos.sdk.card.apdu.directory.AppListParser
import com.talrolio.mpos.sdk.card.apdu.directory.FciIssuerDataParser
import com.talrolio.mpos.sdk.card.apdu.directory.FciResponseParser
import com.talrolio.mpos.sdk.card.apdu.fallback.FallbackResponseParser
import com.talrolio.mpos.sdk.card.apdu.generic.GenericResponseParser
import com.talrolio.mpos.sdk.card.apdu.parser.record.ReadRecordParser
import com.talrolio.mpos.sdk.card.apdu.select.LogEntryParser
import com.talrolio.mpos.sdk.card.apdu.select.SelectFciParser
import com.talrolio.mpos.sdk.card.apdu.select.SelectResponseParser
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordCommand
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponse
import com.talrolio.mpos.sdk.card.apdu.select.hex.HexCommandResponse
import com.talrolio.mpos.sdk.card.apdu.select.hex.HexStringCommand
import com.talrolio.mpos.sdk.card.apdu.select.text.StringCommand
import com.talrolio.mpos.sdk.card.apdu.select.text.StringCommandResponse
import com.talrolio.mpos.sdk.card.connectors.CardConnector

class CardCommands private constructor(
        private val apduFactory: ApduFactory
) : CardCommandSet {

    constructor() : this(ApduFactory())

    /**
     * The owner sets this before use; reading it earlier throws
     * UninitializedPropertyAccessException, so every command and enable/disable depend on this
     * assignment.
     */
    override lateinit var cardConnector: CardConnector

    /**
     * The three processing-options methods differ only in their instruction and parameters. The
     * factory builds the APDU from the instruction and the raw data. The cast to ApduResponse2
     * throws ClassCastException if send returns another response type.
     */
    override fun resumeProcessingOptions(sfi: Int, data: ByteArray): ApduResponse2 {
        val command = apduFactory.build(ApduInstruction.RESUME_GET_PROCESSING_OPTIONS.withParams(sfi), data)
        return command.send(cardConnector) as ApduResponse2
    }

    override fun getDataProcessingOptions(sfi: Int, data: ByteArray): ApduResponse2 {
        val command = apduFactory.build(ApduInstruction.DATA_GET_PROCESSING_OPTIONS.withParams(sfi), data)
        return command.send(cardConnector) as ApduResponse2
    }

    override fun getProcessingOptions(data: ByteArray): ApduResponse2 {
        val command = apduFactory.build(ApduInstruction.GET_PROCESSING_OPTIONS.withParams(), data)
        return command.send(cardConnector) as ApduResponse2
    }

    /**
     * Sends the data with fixed parameters through FallbackResponseParser and casts the result to
     * ReadRecordResponseContent. The cast fails with ClassCastException for any other response
     * type.
     */
    override fun putData(data: ByteArray): ReadRecordResponseContent {
        val apdu = ResponseCommand(
                ApduRequest(ApduInstruction.PUT_DATA.withParams(0xDF, 0x3F), ByteCommandData(data)),
                FallbackResponseParser(),
                ApduCallbackHandler()
        )
        return apdu.send(cardConnector) as ReadRecordResponseContent
    }

    /**
     * The record number and reference control parameter go straight into the instruction
     * parameters, and ReadRecordParser turns the reply into a ReadRecordResponse.
     */
    override fun readRecord(recordNumber: Int, referenceControlParameter: Int): ReadRecordResponse {
        val apdu = ReadRecordCommand(
                ApduRequest(ApduInstruction.READ_RECORD.withParams(recordNumber, referenceControlParameter), le = 0),
                ReadRecordParser(),
                ApduCallbackHandler()
        )

        return apdu.send(cardConnector)
    }

    /**
     * Builds the same request and parser as readRecord, so a caller can repeat a read of the same
     * record.
     */
    override fun readRecordAgain(recordNumber: Int, referenceControlParameter: Int): ReadRecordResponse {
        val apdu = ReadRecordCommand(
            ApduRequest(ApduInstruction.READ_RECORD.withParams(recordNumber, referenceControlParameter), le = 0),
            ReadRecordParser(),
            ApduCallbackHandler()
        )

        return apdu.send(cardConnector)
    }

    /**
     * Sends a command given as hex text. The response passes through a nested parser chain that is
     * built fresh on each call, with LogEntryParser innermost.
     */
    override fun transmitHex(hex: String): HexCommandResponse {
        val apduResponseSerializer = SelectFciParser(
                FciParser(
                        SelectResponseParser(
                                LogEntryParser()
                        )
                )
        )
        val apduRequest = HexStringCommand(
                apduFactory.build(HexStringCommandData(hex)),
                apduResponseSerializer,
                ApduCallbackHandler()
        )
        return apduRequest.send(cardConnector)
    }

    /**
     * Follows the same pattern as transmitHex, but for a text command and with the FCI,
     * issuer-data and application-list parser chain.
     */
    override fun transmitString(command: String): StringCommandResponse {
        val apduResponseSerializer = FciResponseParser(
                FciParser(
                        FciIssuerDataParser(
                                AppListParser()
                        )
                )
        )
        val apduRequest = StringCommand(
                apduFactory.build(StringCommandData(command)),
                apduResponseSerializer,
                ApduCallbackHandler()
        )
        return apduRequest.send(cardConnector)
    }

    /**
     * Clearing the callback after disabling means a connection that still completes reports
     * nothing to the previous enable caller.
     */
    override fun disable() {
        cardConnector.setEnabled(false)
        cardConnector.setOnConnectionEstablishedCallback(null)
    }

    /**
     * Each call installs a new listener that replaces any earlier one, so only the latest callback
     * is notified.
     */
    override fun enable(callback: CardConnectionCallback) {
        cardConnector.setEnabled(true)
        cardConnector.setOnConnectionEstablishedCallback(
                ConnectionEstablishedListener(cardConnector, this, callback)
        )
    }

    /**
     * Takes no input, so each call sends an identical request and parses the reply with
     * GenericResponseParser.
     */
    override fun getData(): GetDataResponse {
        val apdu = GetDataCommand(
                ApduRequest(ApduInstruction.GET_DATA.withParams(0xDF, 0x3D), le = 0),
                GenericResponseParser(),
                ApduCallbackHandler()
        )

        return apdu.send(cardConnector)
    }

    // Detaches itself from the connector on the first connection, then notifies the callback.
    class ConnectionEstablishedListener(
            private val connector: CardConnector,
            private val commands: CardCommands,
            private val callback: CardConnectionCallback
    ) : CardConnector.OnConnectionEstablishedCallback {
        override fun onConnectionSet() {
            // Clearing before notifying lets onConnected call enable again and keep the newly
            // installed listener; in the reverse order the new listener would be wiped.
            connector.setOnConnectionEstablishedCallback(null)
            callback.onConnected()
        }
    }
}
