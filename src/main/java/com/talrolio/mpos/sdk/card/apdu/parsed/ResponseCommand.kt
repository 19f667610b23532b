/*
 * Defines a command whose response object is a ReadRecordResponseContent, passing the request,
 * decoder and validator unchanged to ApduCommand2.
 */
package com.talrolio.mpos.sdk.card.apdu.parsed

import com.talrolio.mpos.sdk.card.apdu.base.ApduCommand2
import com.talrolio.mpos.sdk.card.apdu.base.ApduRequest
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.core.emv.Validator
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy

internal class ResponseCommand :
    ApduCommand2<ReadRecordResponseContent> {

    constructor(
        definition: ApduRequest,
        decoder: ApduDecoder,
        validator: Validator<ByteArray>
    ) : super(definition, decoder, validator)

    /**
     * Created on the first createResponse call; later calls return this same instance.
     */
    private val responseLazy: Lazy<ReadRecordResponseContent> = unsafeLazy { ReadRecordResponseContent() }

    override fun createResponse(): ReadRecordResponseContent = responseLazy.value
}
