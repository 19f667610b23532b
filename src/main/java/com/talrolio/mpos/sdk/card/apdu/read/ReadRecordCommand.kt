/*
 * Defines the read record command, whose response object is a ReadRecordResponse; the constructor
 * forwards the request, decoder and validator to ApduCommand2.
 */
package com.talrolio.mpos.sdk.card.apdu.read

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.core.emv.Validator
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy

internal class ReadRecordCommand :
    ApduCommand2<ReadRecordResponse> {

    constructor(
        definition: ApduRequest,
        decoder: ApduDecoder,
        validator: Validator<ByteArray>
    ) : super(definition, decoder, validator)

    /**
     * Created on the first createResponse call; each later call returns this same instance.
     */
    private val responseLazy: Lazy<ReadRecordResponse> = unsafeLazy { ReadRecordResponse() }

    override fun createResponse(): ReadRecordResponse = responseLazy.value
}
