/*
 * Parses the proprietary template of an application SELECT response into a
 * ProprietaryTemplateDataSelect. It filters the response down to seven tags and builds a
 * CardApplication from the label and priority. It keeps the PDOL, language preference, issuer code
 * table index and preferred name as TLVs. The issuer discretionary data goes to decodeChild,
 * inherited from BaseParser, whose constructor here receives generalParser.
 */
package com.talrolio.mpos.sdk.card.apdu.select;

import com.talrolio.mpos.sdk.card.apdu.parser.BaseParser;
import com.talrolio.mpos.sdk.card.apdu.parser.Parser;
import com.talrolio.mpos.sdk.card.apdu.model.CardApplication;
import com.talrolio.mpos.sdk.card.apdu.model.FciIssuerDataSelect;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SelectResponseParser extends BaseParser<ProprietaryTemplateDataSelect, FciIssuerDataSelect> {
    public SelectResponseParser(@NotNull Parser generalParser) {
        super(generalParser);
    }

    @Override
    public final ProprietaryTemplateDataSelect parse(byte[] responseBytes) {
        List<Tlv> tags = ByteArrayExtensionsKt.getFilteredTlvs(responseBytes, Tag.APPLICATION_LABEL.getTag(),
                Tag.APPLICATION_PRIORITY_INDICATOR.getTag(),
                Tag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.getTag(),
                Tag.LANGUAGE_PREFERENCE.getTag(),
                Tag.ISSUER_CODE_TABLE_INDEX.getTag(),
                Tag.APPLICATION_PREFERRED_NAME.getTag(),
                Tag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag());

        // Unlike the directory parser, this code substitutes no default priority, so a missing
        // priority reaches CardApplication as whatever findTlv returned.
        CardApplication cardApplication = new CardApplication(findTlv(tags, Tag.APPLICATION_LABEL.getTag()),
                findTlv(tags, Tag.APPLICATION_PRIORITY_INDICATOR.getTag()));



        Tlv pdol = findTlv(tags, Tag.PROCESSING_OPTIONS_DATA_OBJECT_LIST_PDOL.getTag());
        Tlv languagePreference = findTlv(tags, Tag.LANGUAGE_PREFERENCE.getTag());
        Tlv issuerCodeTableIndex = findTlv(tags, Tag.ISSUER_CODE_TABLE_INDEX.getTag());
        Tlv applicationPreferredName = findTlv(tags, Tag.APPLICATION_PREFERRED_NAME.getTag());


        // Remains null when the discretionary data tag is absent or decoding yields null; the cast
        // expects the child parser to produce an FciIssuerDataSelect and throws ClassCastException
        // for any other type.
        FciIssuerDataSelect issuerData = null;
        byte[] issuerDiscretionaryData = findTlv(tags, Tag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag()).getContent();
        if (issuerDiscretionaryData != null) {
            Object fciIssuerData = decodeChild(issuerDiscretionaryData);

            if (fciIssuerData != null) {
                issuerData = (FciIssuerDataSelect) fciIssuerData;
            }
        }


        return new ProprietaryTemplateDataSelect(cardApplication, pdol, languagePreference, issuerCodeTableIndex, applicationPreferredName, issuerData);
    }
}
