/*
 * Defines a command whose response keeps the answer as a RawResponse. GetDataCommand hands out a
 * new GetDataResponse from createResponse. That response holds either that content or an
 * ApduError, and isSuccessful stays true until an error is set.
 */
package com.talrolio.mpos.sdk.card.apdu.getdata

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.base.ApduResponse
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.card.apdu.raw.RawResponse
import com.talrolio.mpos.sdk.core.emv.Validator

class GetDataCommand(definition: ApduRequest, decoder: ApduDecoder, validator: Validator<ByteArray>) :
    ApduCommand2<GetDataResponse>(definition, decoder, validator) {
    override fun createResponse(): GetDataResponse = GetDataResponse()
}

class GetDataResponse : ApduResponse {
    private var content: RawResponse? = null
    private var error: ApduError? = null

    /**
     * Throws NullPointerException when read before setContent, e.g. on a response that only got an
     * error.
     */
    override fun getContent(): Any = content!!

    fun responseData(): RawResponse = content!!

    override fun setContent(content: Any) {
        // Content of any other type fails this cast with ClassCastException.
        this.content = content as RawResponse
    }

    override fun getError(): ApduError? = error

    override fun setError(error: ApduError?) {
        this.error = error
    }
}
