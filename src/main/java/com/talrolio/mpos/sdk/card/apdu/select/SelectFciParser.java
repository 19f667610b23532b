/*
 * Decodes an application SELECT response: the data region under the FCI template tag goes to the
 * injected FciParser, and the result is wrapped in an FciSelectResponse. decode only delegates to
 * parseSelectResponse, which is public and returns the typed FciSelectResponse, whereas decode
 * returns Object. Errors become a SelectApduError over the raw bytes.
 */
package com.talrolio.mpos.sdk.card.apdu.select;

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder;
import com.talrolio.mpos.sdk.card.apdu.parser.FciParser;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.SelectApduError;
import com.talrolio.mpos.sdk.card.apdu.result.select.FciSelectResponse;
import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import org.jetbrains.annotations.NotNull;

public final class SelectFciParser implements ApduDecoder {
    private final FciParser<ProprietaryTemplateDataSelect> parser;

    public SelectFciParser(@NotNull FciParser<ProprietaryTemplateDataSelect> parser) {

        this.parser = parser;
    }

    @Override
    public final ApduError createError(byte[] responseBytes) {
        return new SelectApduError(responseBytes);
    }


    @NotNull
    public final FciSelectResponse parseSelectResponse(@NotNull byte[] responseBytes) {
        // A response without an FCI template region leaves this null, and the parser is then never
        // called.
        FciTemplate fciTemplate = null;
        byte[] fci = ByteArrayExtensionsKt.dataRegion(responseBytes,
                Tag.FILE_CONTROL_INFORMATION_FCI_TEMPLATE.getTag());
        if (fci != null) {
            fciTemplate = parser.parseFci(fci);
        }
        return new FciSelectResponse(fciTemplate);
    }

    @Override
    public final Object decode(byte[] responseBytes) {
        return parseSelectResponse(responseBytes);
    }


}
