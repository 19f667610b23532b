/*
 * Decodes a SELECT response by taking the data region under the FCI template tag, handing it to
 * the injected FciParser and returning the outcome as an FciSelectResult. Errors are reported as a
 * SelectApduError built from the raw response bytes.
 */
package com.talrolio.mpos.sdk.card.apdu.directory;

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder;
import com.talrolio.mpos.sdk.card.apdu.parser.FciParser;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.talrolio.mpos.sdk.card.apdu.result.directory.FciSelectResult;
import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataPpse;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import org.jetbrains.annotations.NotNull;

public final class FciResponseParser implements ApduDecoder {
    private final FciParser<ProprietaryTemplateDataPpse> parser;

    public FciResponseParser(@NotNull FciParser<ProprietaryTemplateDataPpse> parser) {

        this.parser = parser;
    }

    @Override
    public final ApduError createError(byte[] responseBytes) {
        return new SelectApduError(responseBytes);
    }

    @Override
    public final Object decode(byte[] responseBytes) {

        byte[] fci = ByteArrayExtensionsKt.dataRegion(responseBytes,
                Tag.FILE_CONTROL_INFORMATION_FCI_TEMPLATE.getTag());

        // When the response has no FCI template region, the parser is not called and the result
        // carries a null template.
        FciTemplate fciTemplate = fci != null ? parser.parseFci(fci) : null;


        return new FciSelectResult(fciTemplate);
    }

}
