/*
 * Pulls the FCI issuer discretionary data out of a PPSE response and has it decoded through
 * decodeChild, inherited from BaseParser, whose constructor here receives the nested parser. The
 * decoded FciIssuerDataPpse is wrapped in a ProprietaryTemplateDataPpse.
 */
package com.talrolio.mpos.sdk.card.apdu.directory;

import com.talrolio.mpos.sdk.card.apdu.parser.BaseParser;
import com.talrolio.mpos.sdk.card.apdu.parser.Parser;
import com.talrolio.mpos.sdk.card.apdu.model.FciIssuerDataPpse;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataPpse;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import org.jetbrains.annotations.NotNull;

public final class FciIssuerDataParser extends BaseParser<ProprietaryTemplateDataPpse, FciIssuerDataPpse> {
    public FciIssuerDataParser(@NotNull Parser nestedParser) {
        super(nestedParser);
    }

    @Override
    public final ProprietaryTemplateDataPpse parse(byte[] responseBytes) {

        byte[] issuerData = findTlv(ByteArrayExtensionsKt.getFilteredTlvs(responseBytes,
                Tag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag()),
                Tag.FILE_CONTROL_INFORMATION_FCI_ISSUER_DISCRETIONARY_DATA.getTag())
                .getContent();

        // Stays null when the tag is absent or decoding yields null, so the returned wrapper then
        // carries no issuer data rather than the call failing.
        FciIssuerDataPpse issuerDataPpse = null;
        if (issuerData != null) {
            Object decodedData = decodeChild(issuerData);

            if (decodedData != null) {
                issuerDataPpse = (FciIssuerDataPpse) decodedData;
            }

        }
        return new ProprietaryTemplateDataPpse(issuerDataPpse);
    }
}
