/*
 * Decoder that leaves responses unparsed, wrapping the raw bytes in a RawResponse on success and
 * in a plain ApduError on failure.
 */
package com.talrolio.mpos.sdk.card.apdu.generic;

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.raw.RawResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GenericResponseParser implements ApduDecoder {

    @Override
    @NotNull
    public final ApduError createError(@Nullable byte[] responseBytes) {
        return new ApduError(responseBytes);
    }

    @Override
    public final Object decode(byte[] responseBytes) {

        return new RawResponse(responseBytes);
    }


}
