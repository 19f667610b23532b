/*
 * Pairs the directory SELECT command with a response that keeps the answer as an FciSelectResult
 * or keeps an ApduError; getFciTemplate reaches into that result for the PPSE template.
 */
package com.talrolio.mpos.sdk.card.apdu.select.text

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataPpse
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.card.apdu.result.directory.FciSelectResult
import com.talrolio.mpos.sdk.core.emv.Validator

/** SELECT of a directory by name (the PPSE). */
class StringCommand(definition: ApduRequest, decoder: ApduDecoder, validator: Validator<ByteArray>) :
    ApduCommand2<StringCommandResponse>(definition, decoder, validator) {
    override fun createResponse(): StringCommandResponse = StringCommandResponse()
}

class StringCommandResponse : ApduResponse {
    /**
     * Public field for direct Java access; setError and getError use the same value.
     */
    @JvmField
    var error: ApduError? = null
    private var content: FciSelectResult? = null

    /**
     * Throws NullPointerException before setContent; getFciTemplate returns null in that case.
     */
    override fun getContent(): Any = content!!

    override fun setContent(content: Any) {
        this.content = content as FciSelectResult
    }

    override fun getError(): ApduError? = error

    override fun setError(error: ApduError?) {
        this.error = error
    }

    /**
     * Null both when no content was set and when the result held no FCI template.
     */
    fun getFciTemplate(): FciTemplate<ProprietaryTemplateDataPpse>? = content?.fciTemplate
}
