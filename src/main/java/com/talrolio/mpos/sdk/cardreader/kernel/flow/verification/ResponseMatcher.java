/*
 * Compares an OfflineDataItem's header, trailer and format with expected byte arrays. All three
 * must match exactly, length included, so a two-byte format never matches the one-byte
 * leadingByte.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.verification;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataItem;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class ResponseMatcher {

    private final byte[] leadingByte;
    private final byte[] firstExpected;
    private final byte[] secondExpected;


    public final boolean matches(@NotNull OfflineDataItem responseFields) {
        return Arrays.equals(responseFields.getHeader(), this.firstExpected)
                && Arrays.equals(responseFields.getTrailer(), this.secondExpected)
                && Arrays.equals(responseFields.getFormat(), this.leadingByte);
    }

    /**
     * The expected header and trailer are the same fixed single bytes for every instance; only the
     * format byte varies.
     */
    public ResponseMatcher(byte leadingByte) {
        this.leadingByte = new byte[]{leadingByte};
        this.firstExpected = new byte[]{(byte)106};
        this.secondExpected = new byte[]{(byte)188};

    }



}
