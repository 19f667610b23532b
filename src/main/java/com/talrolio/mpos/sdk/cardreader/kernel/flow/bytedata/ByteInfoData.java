/*
 * Wraps a two-byte EMV byte list and exposes its first and second bytes plus six single-bit reads
 * that the CVM data factories use as flags. The constructor passes the raw array and the count 2
 * to the parent, then takes elements 0 and 1 of the parsed list. Every accessor reads one bit of
 * one byte and returns it unchanged.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList;

import org.jetbrains.annotations.Nullable;

public final class ByteInfoData extends EmvByteInfoList {
    /**
     * Never assigned, so it keeps Java's default of 0 and selects the first list element.
     */
    private int firstIndex;
    private final int secondIndex = 1;
    public final ByteInfo firstByte;
    public final ByteInfo secondByte;

    public ByteInfoData(@Nullable byte[] bArr) {
        super(bArr, 2);
        // Both bytes are fetched once here, so the bit accessors read these cached elements rather
        // than indexing the list again.
        this.firstByte = (ByteInfo) getByteInfoList().get(firstIndex);
        this.secondByte = (ByteInfo) getByteInfoList().get(secondIndex);
    }

    public final boolean isFirstByteBit8Set() {
        return this.firstByte.getBitValue(ByteInfo.BitIndex.EIGHTH);
    }

    public final boolean isFirstByteBit7Set() {
        return this.firstByte.getBitValue(ByteInfo.BitIndex.SEVENTH);
    }

    public final boolean isFirstByteBit6Set() {
        return this.firstByte.getBitValue(ByteInfo.BitIndex.SIXTH);
    }

    public final boolean isSecondByteBit8Set() {
        return this.secondByte.getBitValue(ByteInfo.BitIndex.EIGHTH);
    }

    /**
     * Read by both CVM data factories as the signature-fallback flag.
     */
    public final boolean isSecondByteBit2Set() {
        return this.secondByte.getBitValue(ByteInfo.BitIndex.SECOND);
    }

    /**
     * Read by both CVM data factories as the no-CVM-fallback flag.
     */
    public final boolean isSecondByteBit1Set() {
        return this.secondByte.getBitValue(ByteInfo.BitIndex.FIRST);
    }
}
