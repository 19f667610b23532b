/*
 * Decoder that does no parsing: a response becomes a ParsedResponse around the raw bytes, and a
 * failure becomes a plain ApduError over the same bytes.
 */
package com.talrolio.mpos.sdk.card.apdu.fallback;

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.parsed.ParsedResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FallbackResponseParser implements ApduDecoder {

    @Override
    @NotNull
    public final ApduError createError(@Nullable byte[] responseBytes) {
        return new ApduError(responseBytes);
    }

    @Override
    public final Object decode(byte[] responseBytes) {

        return new ParsedResponse(responseBytes);
    }


}
