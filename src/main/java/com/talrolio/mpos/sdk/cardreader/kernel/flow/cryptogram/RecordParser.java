/*
 * Parses the block cut out by RecordContainer: a one-byte length, a body of that length, a 1-byte
 * flag, an 8-byte counter, a 20-byte hash and, only when extended is true, 20 extra bytes. Like
 * RecordContainer, it slices with a running offset, so the field order in the constructor is the
 * layout.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram;

import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class RecordParser {
    private final SafeIndexBasedExtractor extractor;
    private final boolean extended;

    @NotNull
    final byte[] data;
    private final AtomicInteger offset;

    private final int digestLength = 20;
    private final int signatureLength = 8;
    private final int flagLength = 1;

    final IntRange range = new IntRange(2, 8);

    private final int typeLength = 1;
    private final int hashLength = 20;
    private final int extraLength;

    @NotNull
    private final byte[] header;
    final int bodyLength;
    @NotNull
    private final byte[] body;
    @NotNull
    final byte[] flag;
    @NotNull
    final byte[] counter;
    @NotNull
    final byte[] hash;
    @NotNull
    final byte[] extra;

    public RecordParser(@NotNull byte[] data, boolean extended, @NotNull SafeIndexBasedExtractor extractor) {
        this.data = data;
        this.extended = extended;
        this.extractor = extractor;

        // Extra bytes exist only in the extended layout. With a body length of 3, the plain block
        // spans 1 + 3 + 1 + 8 + 20 = 33 bytes and the extended one 53.
        this.extraLength = this.extended ? digestLength : 0;
        this.offset = new AtomicInteger(0);

        this.header = this.extract(typeLength);
        // The body size comes from the first header byte, so the body always starts at offset 1.
        this.bodyLength = ArraysKt.first(this.header);
        this.body = this.extract(this.bodyLength);
        this.flag = this.extract(this.flagLength);
        this.counter = this.extract(signatureLength);
        this.hash = this.extract(hashLength);
        // The plain layout gets an empty array and does not move the offset.
        this.extra = this.extended ?
                this.extract(this.extraLength) :
                new byte[]{};
    }

    private byte[] extract(int size) {
        return extractor.extractDataSafely(this.data,
                this.offset.getAndAdd(size),
                this.offset.get());
    }
}
