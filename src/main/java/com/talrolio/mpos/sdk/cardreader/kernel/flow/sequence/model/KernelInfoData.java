/*
 * Reads a kernel information byte array once, in the constructor, into public final fields that
 * are never re-parsed. The raw array is kept as given and shared through toByteArray and clear,
 * while payload is a separate copy. copy parses a duplicate array into a new instance with
 * independent storage.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.ClearableEmvData;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

/**
 * Parses kernel information bytes; with at least three bytes, the first byte's bits, a count from
 * byte 1, byte 2 and a payload from byte 3 on are read, else every derived field is zero or false.
 */
public final class KernelInfoData implements ClearableEmvData {
    private final byte[] data;
    private final int minimumLength;
    private final int maximumLength;
    public final boolean hasData;
    private final ByteInfo byteInfo;
    public final int count;
    private final int thirdByte;
    @NotNull
    public final byte[] payload;
    public final boolean isComplete;
    public final boolean hasThirdBit;
    public final boolean hasSecondBit;
    @NotNull
    public final KernelInfoData copy() {
        byte[] data = this.data;
        byte[] copiedData = Arrays.copyOf(data, data.length);
        return new KernelInfoData(copiedData);
    }

    @Override
    public final void clear() {
        // Only the stored array is wiped; count, payload and the other fields were set in the
        // constructor and keep their values.
        ByteArrayExtensionsKt.clear(this.data);
    }

    @Override
    @NotNull
    public final byte[] toByteArray() {
        // Returns the stored array itself, so a caller writing to it changes this instance's
        // bytes.
        return this.data;
    }


    @Override
    @NotNull
    public final String toHexString() {
        return ClearableEmvData.DefaultImpls.toHexString(this);
    }

    @Override
    @NotNull
    public final String toString() {
        return toHexString();
    }

    public KernelInfoData(@NotNull byte[] data) {
        boolean complete = true;
        this.data = data;
        this.minimumLength = 3;
        this.maximumLength = 3;
        boolean longEnough;
        // Three bytes, the declared length, are the least that set hasData.
        if (data.length >= 3) {
            longEnough = true;
        } else {
            longEnough = false;
        }

        this.hasData = longEnough;
        this.byteInfo = longEnough ? new ByteInfo(ArraysKt.first(data)) : new ByteInfo((byte) 0);
        // Byte positions are taken from the bit index ordinals.
        int value;
        if (this.hasData) {
            // The unsigned byte value is shifted right by three, dropping its low three bits: a
            // value of 40 gives 5, and any value below 8 gives 0.
            value = HexExtensionsKt.toUnsignedInt(data[ByteInfo.BitIndex.SECOND.ordinal()]) >> 3;
        } else {
            value = 0;
        }

        this.count = value;
        if (this.hasData) {
            value = HexExtensionsKt.toUnsignedInt(data[ByteInfo.BitIndex.THIRD.ordinal()]);
        } else {
            value = 0;
        }

        this.thirdByte = value;
        byte[] payloadBytes;
        if (this.hasData) {
            // With exactly three bytes the range is empty, so payload has length zero, whereas
            // short input gets a single zero byte instead.
            payloadBytes = ArraysKt.copyOfRange(data, ByteInfo.BitIndex.FOURTH.ordinal(), data.length);
        } else {
            payloadBytes = new byte[]{0};
        }

        this.payload = payloadBytes;
        // Completion needs the tested bit of the first byte set and both count and the byte-2
        // value positive; short input always fails here because its count is 0.
        if (!this.byteInfo.getBitValue(ByteInfo.BitIndex.FIRST) || this.count <= 0 || this.thirdByte <= 0) {
            complete = false;
        }

        this.isComplete = complete;
        this.hasThirdBit = this.byteInfo.getBitValue(ByteInfo.BitIndex.THIRD);
        this.hasSecondBit = this.byteInfo.getBitValue(ByteInfo.BitIndex.SECOND);
    }
}
