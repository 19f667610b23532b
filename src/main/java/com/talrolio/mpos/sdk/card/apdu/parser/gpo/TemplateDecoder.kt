/*
 * Decodes a card's processing-options reply: success bytes become an ApduResponseData of the tlvs
 * found inside the format 2 response message template, and error bytes become a
 * GetProcessingOptionsError.
 */
package com.talrolio.mpos.sdk.card.apdu.parser.gpo

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponseData
import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder
import com.talrolio.mpos.sdk.card.apdu.error.ApduError
import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.extensions.tlv.dataRegion
import com.talrolio.mpos.sdk.core.extensions.tlv.split

internal class TemplateDecoder : ApduDecoder {
    override fun decode(bs: ByteArray): ApduResponseData =

        // tlvs inside the format 2 response template, empty when the template is missing
        ApduResponseData(
            bs.dataRegion(
                Tag.RESPONSE_MESSAGE_TEMPLATE_FORMAT_2.tag
            )?.split() ?: emptyList()
        )

    /**
     * The raw bytes are handed to the error object as they are, without any tlv decoding.
     */
    override fun decodeError(bs: ByteArray): ApduError = GetProcessingOptionsError(bs)
}
