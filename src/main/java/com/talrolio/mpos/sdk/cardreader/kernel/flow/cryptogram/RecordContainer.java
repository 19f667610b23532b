/*
 * Splits one byte record into consecutive fields in the constructor, so the order of its
 * statements is the record layout. Four one-byte fields come first, and the fourth, read unsigned,
 * gives the byte count handed to a RecordParser. The last 21 bytes go to a 20-byte remainder and a
 * 1-byte trailer, and everything in between becomes the certificate.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataItem;
import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class RecordContainer implements OfflineDataItem {
    private final byte[] data;
    private final SafeIndexBasedExtractor extractor;
    private final AtomicInteger offset;

    /**
     * Size of the fixed tail: the 20-byte remainder plus the 1-byte trailer.
     */
    private final int minLength = 21;

    @NotNull
    private final byte[] header;

    @NotNull
    private final byte[] trailer;

    @NotNull
    final byte[] template;
    @NotNull
    final byte[] recordId;
    @NotNull
    final byte[] sfi;
    @NotNull
    final RecordParser parser;
    @NotNull
    final byte[] certificate;
    @NotNull
    final byte[] remainder;

    public RecordContainer(@NotNull byte[] data, @NotNull SafeIndexBasedExtractor extractor, boolean extended) {
        this.data = data;
        this.extractor = extractor;
        // Shared cursor that each extract call advances.
        this.offset = new AtomicInteger(0);

        this.header = this.extract(1);
        this.template = this.extract(1);
        this.recordId = this.extract(1);
        this.sfi = this.extract(1);
        this.parser = new RecordParser(this.extract(ArraysKt.first(this.sfi) & 0xFF), extended, extractor);
        // Example: for a 100-byte record whose sfi byte is 10, the offset is at 14, so the
        // certificate takes 100 - (14 + 21) = 65 bytes and ends at 79.
        this.certificate = extract(this.data.length - (this.offset.get() + this.minLength));
        this.remainder = extract(20);
        this.trailer = extract(1);
    }

    @NotNull
    @Override
    public final byte[] getHeader() {
        return this.header;
    }

    @NotNull
    @Override
    public final byte[] getFormat() {
        return this.template;
    }

    @NotNull
    @Override
    public final byte[] getTrailer() {
        return this.trailer;
    }

    @NotNull
    @Override
    public final String toString() {
        return ByteArrayExtensionsKt.toHexString(this.data);
    }

    /**
     * Java evaluates arguments left to right, so start is the offset before the advance and end is
     * the offset after it.
     */
    private byte[] extract(int size) {
        return this.extractor.extractDataSafely(this.data,
                this.offset.getAndAdd(size),
                this.offset.get());
    }
}
