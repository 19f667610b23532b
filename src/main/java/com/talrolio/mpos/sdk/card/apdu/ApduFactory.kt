/*
 * Builds APDUs. A raw-data command is built from params and answered through TemplateDecoder, with
 * ApduCallbackHandler deciding whether an answer is content or an error. SELECT requests are built
 * either by hex AID or by text name, both with P1 04 and P2 00.
 */
package com.talrolio.mpos.sdk.card.apdu

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ByteCommandData
import com.talrolio.mpos.sdk.card.apdu.base.HexStringCommandData
import com.talrolio.mpos.sdk.card.apdu.base.StringCommandData
import com.talrolio.mpos.sdk.card.apdu.handler.ApduCallbackHandler
import com.talrolio.mpos.sdk.card.apdu.model.ApduInstruction
import com.talrolio.mpos.sdk.card.apdu.model.ApduParams
import com.talrolio.mpos.sdk.card.apdu.parser.gpo.TemplateDecoder
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2

/** Builds the GET PROCESSING OPTIONS command and the SELECT requests. */
class ApduFactory {
    /**
     * The anonymous subclass only supplies createResponse, so each send fills a fresh
     * ApduResponse2. An Le of 0 encodes as 00, which in ISO 7816 asks for up to 256 bytes.
     */
    fun build(params: ApduParams, data: ByteArray): ApduCommand2<ApduResponse2> =
        object : ApduCommand2<ApduResponse2>(ApduRequest(params, ByteCommandData(data), le = 0), TemplateDecoder(), ApduCallbackHandler()) {
            override fun createResponse(): ApduResponse2 = ApduResponse2()
        }

    /** SELECT by AID: 00 A4 04 00 Lc AID 00. */
    fun build(data: HexStringCommandData): ApduRequest =
        ApduRequest(ApduInstruction.SELECT.withParams(0x04, 0x00), data, le = 0)

    /** SELECT by name: 00 A4 04 00 Lc name 00. */
    fun build(data: StringCommandData): ApduRequest =
        ApduRequest(ApduInstruction.SELECT.withParams(0x04, 0x00), data, le = 0)
}
