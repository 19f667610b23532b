package com.talrolio.mpos.sdk.card.apdu.parser

import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate
import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.getFilteredTlvs

/**
 * Reads only the DF name and the proprietary template, and hands the template's content to the
 * child parser.
 */
internal class FciParser<FciTemplateData : Clearable>(parser: Parser<FciTemplateData>) :
    BaseParser<FciTemplate<FciTemplateData>, FciTemplateData>(parser) {

    override fun parse(bs: ByteArray): FciTemplate<FciTemplateData> {
        return parseFci(bs)
    }

    /**
     * A missing DF name yields an empty Tlv with that tag rather than null.
     */
    fun parseFci(bs: ByteArray): FciTemplate<FciTemplateData> {

        // get tlvs from data bytes, filtered to the given tags
        val tlvs = bs.getFilteredTlvs(
            Tag.DEDICATED_FILE_DF_NAME.tag,
            Tag.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.tag
        )

        // get the DF name tlv from the list of tlvs
        val fciIssuerDiscretionaryDataTlv =
            tlvs.firstOrNull { it.tag == Tag.DEDICATED_FILE_DF_NAME.tag }
                ?: Tlv(Tag.DEDICATED_FILE_DF_NAME.tag)

        // decode the content of the FCI proprietary template
        val fciProprietaryData = tlvs.find {
            it.tag == Tag.FILE_CONTROL_INFORMATION_FCI_PROPRIETARY_TEMPLATE.tag
        }?.content?.let {
            // Runs only when the proprietary template tag is present; otherwise fciData stays
            // null.
            decodeChild(it)
        }

        // return object holding parsed tlvs
        return FciTemplate(
            dfName = fciIssuerDiscretionaryDataTlv,
            fciProprietaryTemplate = fciProprietaryData
        )
    }
}
