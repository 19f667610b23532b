package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.core.emv.Validator

/**
 * Sends the request, then decodes the answer into the response when the validator accepts it, or
 * stores the decoder's error otherwise.
 */
abstract class ApduCommand2<R : ApduResponse>(
    private val request: ApduRequest,
    private val decoder: ApduDecoder,
    private val validator: Validator<ByteArray>
) {
    abstract fun createResponse(): R

    fun send(connector: CardConnector): R {
        val answer = connector.transceive(request.toByteArray())
        val response = createResponse()
        if (validator.validate(answer)) {
            response.setContent(decoder.decode(answer))
        } else {
            response.setError(decoder.createError(answer))
        }
        return response
    }
}
