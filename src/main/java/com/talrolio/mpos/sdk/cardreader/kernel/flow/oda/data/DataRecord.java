/*
 * Decodes a key record by reading its fields in order in the constructor, with each extract call
 * advancing a shared offset. A header, a format byte and a keyLength-byte identifier come first,
 * followed by fixed-width date, serial, indicator and length fields. The key data fills the space
 * up to the last 21 bytes, which hold the hash and the trailer, and the key is then cut to the
 * announced length.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data;

import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class DataRecord implements OfflineDataItem {
    private final byte[] data;
    private final SafeIndexBasedExtractor extractor;
    private final AtomicInteger offset;

    @NotNull
    public final byte[] header;
    @NotNull
    public final byte[] format;
    @NotNull
    public final byte[] identifier;
    @NotNull
    public final byte[] expirationDate;
    @NotNull
    public final byte[] serialNumber;
    @NotNull
    public final byte[] hashAlgorithmIndicator;
    @NotNull
    public final byte[] publicKeyAlgorithmIndicator;
    @NotNull
    public final byte[] publicKeyLength;
    @NotNull
    public final byte[] publicKeyExponentLength;
    @NotNull
    public final byte[] publicKeyData;
    @NotNull
    public final byte[] publicKey;
    @NotNull
    public final byte[] hash;
    @NotNull
    public final byte[] trailer;

    /**
     * keyLength sizes only the identifier, and the other fields before the key data take 11 bytes
     * in all.
     */
    public DataRecord(@NotNull byte[] data, @NotNull SafeIndexBasedExtractor extractor, int keyLength) {
        this.data = data;
        this.extractor = extractor;
        this.offset = new AtomicInteger(0);
        this.header = this.extract(1);
        this.format = this.extract(1);
        this.identifier = this.extract(keyLength);
        this.expirationDate = this.extract(2);
        this.serialNumber = this.extract(3);
        this.hashAlgorithmIndicator = this.extract(1);
        this.publicKeyAlgorithmIndicator = this.extract(1);
        this.publicKeyLength = this.extract(1);
        this.publicKeyExponentLength = this.extract(1);
        // Example: with keyLength 4 the offset is 15, so a 100-byte record gives 100 - (15 + 21) =
        // 64 bytes of key data, ending at 79.
        this.publicKeyData = this.extract(data.length - (this.offset.get() + 21));
        // Trim the key field to the length announced in publicKeyLength.
        this.publicKey = HexExtensionsKt.toUnsignedInt(ArraysKt.first(publicKeyLength)) < this.publicKeyData.length ?
                ArraysKt.copyOfRange(this.publicKeyData, 0, HexExtensionsKt.toUnsignedInt(ArraysKt.first(publicKeyLength))) :
                this.publicKeyData;
        // The hash is read after the untrimmed key data, so trimming never moves it. With
        // publicKeyLength 48 and 64 data bytes, publicKey keeps 48 bytes and the hash still starts
        // at 79.
        this.hash = this.extract(20);
        // The single remaining byte after the 20-byte hash.
        this.trailer = this.extract(1);
    }

    @NotNull
    @Override
    public final byte[] getHeader() {
        return this.header;
    }

    @NotNull
    @Override
    public final byte[] getFormat() {
        return this.format;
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
     * Start is the offset before getAndAdd and end is the offset after it, because Java evaluates
     * arguments left to right.
     */
    private byte[] extract(int size) {
        return this.extractor.extractDataSafely(this.data,
                this.offset.getAndAdd(size),
                this.offset.get());
    }
}
