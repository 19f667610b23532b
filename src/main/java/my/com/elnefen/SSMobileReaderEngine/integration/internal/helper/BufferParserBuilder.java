/*
 * Collects framing settings through chained setters and hands them all to BufferParserDefaultImpl
 * in build. Until a setter runs, the header, tailer and length offsets are zero, the length field
 * size is zero, its byte order is null and the data limit is 10000. build attaches no listener,
 * and the built parser calls its listener while parsing, so one must be set on the implementation
 * before any data is fed.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import java.nio.ByteOrder;

public final class BufferParserBuilder {

    private byte[] header, tailer;
    private int headerOffset, tailerOffset, lengthOffset = 0;
    private int lengthSize;
    private ByteOrder byteOrder;
    // frames whose length field exceeds this value are rejected
    private int maxDataLength;
    private static final int DEFAULT_LENGTH_SIZE = 2;
    private static final int DEFAULT_MAX_DATA_LENGTH = 10000;
    private static final ByteOrder DEFAULT_BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    private BufferParserBuilder() {
        this.maxDataLength = DEFAULT_MAX_DATA_LENGTH;
    }

    public static BufferParserBuilder create(){
        return new BufferParserBuilder();
    }

    public BufferParser build(){
        return new BufferParserDefaultImpl(headerOffset, header, tailerOffset, tailer,
                lengthOffset, lengthSize, byteOrder, maxDataLength);
    }

    /**
     * Uses a two-byte big-endian length field at the given offset, counted from the start of a
     * matched header.
     */
    public BufferParserBuilder setLengthOffset(int lengthOffset) {
        return setLengthFieldWithOrder(lengthOffset, DEFAULT_LENGTH_SIZE, DEFAULT_BYTE_ORDER);
    }

    public BufferParserBuilder setLengthField(int lengthOffset, int lengthSize) {
        return setLengthFieldWithOrder(lengthOffset, lengthSize, DEFAULT_BYTE_ORDER);
    }

    public BufferParserBuilder setLengthFieldWithOrder(int lengthOffset, int lengthSize, ByteOrder byteOrder) {
        this.lengthOffset = lengthOffset;
        this.lengthSize = lengthSize;
        this.byteOrder = byteOrder;
        return this;
    }

    public BufferParserBuilder setHeaderOffset(int headerOffset) {
        // A null header makes the parser skip the header search and treat the start of its buffer
        // as the frame start.
        return setHeader(headerOffset, null);
    }

    public BufferParserBuilder setHeaderByte(int headerOffset, byte headerByte) {
        this.headerOffset = headerOffset;
        this.header = new byte[]{headerByte};
        return this;
    }

    public BufferParserBuilder setHeader(int headerOffset, byte[] header) {
        this.headerOffset = headerOffset;
        this.header = header;
        return this;
    }

    public BufferParserBuilder setMaxDataLength(int maxDataLength) {
        this.maxDataLength = maxDataLength;
        return this;
    }

    public BufferParserBuilder setTailerOffset(int tailerOffset) {
        // A null tailer only means no tailer bytes are read; tailerOffset still adds to each
        // frame's length.
        return setTailer(tailerOffset, null);
    }

    public BufferParserBuilder setTailerByte(int tailerOffset, byte tailerByte) {
        this.tailerOffset = tailerOffset;
        this.tailer = new byte[]{tailerByte};
        return this;
    }

    public BufferParserBuilder setTailer(int tailerOffset, byte[] tailer) {
        this.tailerOffset = tailerOffset;
        this.tailer = tailer;
        return this;
    }
}
