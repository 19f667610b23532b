package com.talrolio.mpos.sdk.card.apdu.parser;

import com.talrolio.mpos.sdk.card.apdu.error.ApduError;

/**
 * Turns an accepted answer into content, and a rejected one into an error.
 */
public interface ApduDecoder {
    Object decode(byte[] responseBytes);

    default ApduError createError(byte[] responseBytes) {
        return decodeError(responseBytes);
    }

    default ApduError decodeError(byte[] responseBytes) {
        return new ApduError(responseBytes);
    }
}
