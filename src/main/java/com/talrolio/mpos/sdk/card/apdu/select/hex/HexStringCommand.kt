/*
 * Pairs the application SELECT command with a response that keeps the card's answer as an
 * FciSelectResponse or keeps an ApduError; isSuccessful stays true until an error is set.
 */
package com.talrolio.mpos.sdk.card.apdu.select.hex

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.card.apdu.result.select.FciSelectResponse
import com.talrolio.mpos.sdk.core.emv.Validator

/** SELECT of an application by its AID in hex. */
class HexStringCommand(definition: ApduRequest, decoder: ApduDecoder, validator: Validator<ByteArray>) :
    ApduCommand2<HexCommandResponse>(definition, decoder, validator) {
    /**
     * Each call yields a new, empty response.
     */
    override fun createResponse(): HexCommandResponse = HexCommandResponse()
}

class HexCommandResponse : ApduResponse {
    private var content: FciSelectResponse? = null
    private var error: ApduError? = null

    /**
     * Throws NullPointerException if no content was set; payload() returns null instead.
     */
    override fun getContent(): Any = content!!

    override fun setContent(content: Any) {
        // Other content types fail the cast with ClassCastException.
        this.content = content as FciSelectResponse
    }

    override fun getError(): ApduError? = error

    override fun setError(error: ApduError?) {
        this.error = error
    }

    /** The FCI of the selected application. */
    fun payload(): FciSelectResponse? = content
}
