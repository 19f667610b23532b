/*
 * Accumulates the bytes handed to feed in a fixed-capacity array and cuts them into frames. Each
 * frame is offered to the listener's isValidPacket and is then either passed to onPacket or
 * dropped. feed appends data in pieces that fit the free space and runs parseBuffer after each
 * piece. parseBuffer scans for the header, reads the payload length at lengthOffset and loops
 * until it must wait for more bytes. It removes frames through dequeue, which returns a slice and
 * shifts the remaining bytes to the front. bufferLength is shared state: appendData and dequeue
 * hold the instance lock, and the length reads in feed and parseBuffer take it too.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import java.nio.ByteOrder;
import java.util.Arrays;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * Buffers incoming bytes and splits them into frames using a header, a length field and a tailer.
 */
class BufferParserDefaultImpl implements BufferParser {
    /**
     * Fixed capacity of buffer. feed discards everything held once this many bytes pile up without
     * a frame being removed.
     */
    private static final int MAX_BUFFER_SIZE = 100000;
    private static final String LOG_TAG = "bfr_parser";

    private static final boolean debugEnabled = true;

    private BufferParserListener listener;

    private byte[] buffer;
    // number of bytes currently held in the buffer
    private int bufferLength;
    /**
     * Bytes that must match at the start of a frame. When null, no search is done and a frame is
     * taken to start at offset 0.
     */
    private final byte[] header;
    /**
     * headerOffset counts the bytes before the payload and tailerOffset those after it, so a frame
     * spans headerOffset + payload length + tailerOffset bytes.
     */
    private final int headerOffset, tailerOffset;
    private final byte[] tailer;
    /**
     * Position of the length field relative to the frame start, and its width in bytes.
     */
    private final int lengthOffset, lengthSize;
    private final ByteOrder byteOrder;
    private final int minLength;
    /**
     * Largest accepted payload length. A larger value read from the length field makes parseBuffer
     * discard bytes instead of waiting.
     */
    private final int maxDataLength;

    BufferParserDefaultImpl(int headerOffset, byte[] header,
                                   int tailerOffset, byte[] tailer,
                                   int lengthOffset, int lengthSize,
                                   ByteOrder byteOrder,
                                   int maxDataLength) {
        // Size of a frame with an empty payload, e.g. headerOffset 4 and tailerOffset 2 give 6.
        // parseBuffer waits until at least this many bytes are held, and a value of zero or less
        // turns framing off so all held bytes are delivered as one packet.
        this.minLength = headerOffset + tailerOffset;
        this.header = header;
        this.tailer = tailer;
        this.headerOffset = headerOffset;
        this.tailerOffset = tailerOffset;
        this.lengthSize = lengthSize;
        this.lengthOffset = lengthOffset;
        this.byteOrder = byteOrder;
        this.maxDataLength = maxDataLength;
        this.bufferLength = 0;
        buffer = new byte[MAX_BUFFER_SIZE];
    }

    /**
     * The caller must make sure data fits in the free space after bufferLength; feed does this by
     * chunking.
     */
    private synchronized void appendData(byte[] data) {
        if (debugEnabled) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "IN - " + HexUtil.encodeToString(data));
            }
        }
        System.arraycopy(data,0,buffer, bufferLength, data.length);
        bufferLength += data.length;
    }

    /**
     * Returns bytes [offset, offset + dequeueLength) and keeps only what follows them, so any
     * bytes before offset are discarded too. Example: with 10 bytes held, dequeue(2, 5) returns
     * bytes 2..6, moves bytes 7..9 to the front and leaves bufferLength 3. If the range goes past
     * bufferLength, everything held is returned and the buffer is emptied.
     */
    private synchronized byte[] dequeue(int offset , int dequeueLength) {
        // dequeueLength stands for the data which needs to be removed out from the local buffer
        if (dequeueLength + offset > bufferLength) {
            if (debugEnabled) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error("dequeue, dequeueLength > pos where " + (dequeueLength + offset) + " > " + bufferLength);
                }
            }
            int length = bufferLength;
            bufferLength = 0;
            return Arrays.copyOf(buffer, length);
        }
        int remainLength = bufferLength - (dequeueLength + offset);
        byte[] remainData = new byte[remainLength];
        int copyLength = offset + dequeueLength;
        byte[] returnData = Arrays.copyOfRange(buffer, offset, copyLength);
        if (remainLength >= 0) {
            System.arraycopy(buffer, offset + dequeueLength, remainData, 0, remainLength);
            System.arraycopy(remainData, 0, buffer, 0, remainLength);
        }
        bufferLength = remainLength;
        return returnData;
    }

    private static int min (int a , int b){
        return a > b ? b : a;
    }

    /**
     * Extracts as many complete frames as the held bytes allow. It returns as soon as it must wait
     * for more data or after discarding bytes. After a frame is delivered or rejected, the loop
     * rereads bufferLength and tries again.
     */
    private void parseBuffer() {
        while (true) {
            int len = 0;
            synchronized (this) {
                len = bufferLength;
            }
            if (len == 0) {
                break;
            }
            if (minLength <= 0) {
                deliver(0 , len);
                return;
            }
            if (len < minLength) {
                if (debugEnabled) {
                    if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "Not enough data [Basic Header + Tailer]");
                    }
                }
                // waiting for incoming data
                return;
            }
            // Candidate start positions advance one byte at a time while at least minLength bytes
            // remain from them. With a null header the search is skipped and offset stays 0.
            int offset = 0;
            int localLength;
            boolean isReady = true; // ready to hand over outside # true - find the header
            // to find the header
            while ((localLength = (len - offset)) >= minLength && header != null) {
                // compare the header part with the current buffer data read pointer + offset
                isReady = true;
                for (int i=0; isReady && i<header.length; i++) {
                    isReady = isReady && (header[i] == buffer[offset + i]);
                }
                if (isReady) {
                    if (debugEnabled) {
                        if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                            ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "Found header");
                        }
                    }
                    break;
                }
                offset++;
            }
            if (!isReady) {
                // not found the header, drop the examined bytes and keep the tail that may start a header
                if (debugEnabled) {
                    if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "Still no data header found, dequeue the examined bytes ");
                    }
                }
                // With no match, offset ends at len - minLength + 1, so the last minLength - 1
                // bytes stay held in case they begin a header. E.g. 10 bytes with minLength 6 drop
                // 5 and keep 5.
                dequeue(0, offset);
                return;
            }

            if (debugEnabled) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "Header found " +
                            "with subset of data = " + HexUtil.encodeToString(Arrays.copyOfRange(buffer, offset, offset + localLength)));
                }
            }

            // to find out the length from the lengthOffset in the current buffer data read pointer + offset
            int currentDataLength = 0;
            // First length byte is most significant, so bytes 01 02 with lengthSize 2 give 258.
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                for (int i = 0; i < lengthSize; i++) {
                    currentDataLength |= (buffer[lengthOffset + offset + i] & 0x00FF) << ((lengthSize - i - 1) * 8);
                }
            } else {
                // First length byte is least significant, so bytes 01 02 with lengthSize 2 give
                // 513.
                for (int i = lengthSize; i > 0; i--) {
                    currentDataLength |= (buffer[lengthOffset + offset + i - 1] & 0x00FF) << ((i - 1) * 8);
                }
            }
            if (debugEnabled) {
                if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "currentDataLength = " + currentDataLength);
                }
            }

            if (currentDataLength > maxDataLength) {
                if (debugEnabled) {
                    if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().error("currentDataLength = " + currentDataLength);
                    }
                }
                // incorrect data, clear local data
                if (debugEnabled) {
                    if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().error("currentDataLength > maxDataLength, dequeue all the local data out, which equal to min( localLength - offset(" + String.valueOf(localLength) + ") | currentDataLength ) ");
                    }
                }
                // Removes everything before the header plus the smaller of the claimed payload
                // length and the bytes available from the header, so a later parse searches again
                // after the removed bytes.
                dequeue(offset, min(currentDataLength, localLength));
                return;
            }

            // to check what is the length for the frame to be extracted from the current buffer data read pointer + offset
            int dequeueLength = headerOffset + currentDataLength + tailerOffset;

            // The frame must be fully held from the header onward, e.g. 4 + 10 + 2 = 16 bytes.
            // With fewer, parsing stops and the bytes stay for the next feed.
            if (dequeueLength > localLength) {
                // wait for more data
                if (debugEnabled) {
                    if (ReaderHandler.getLocalReaderApi().getLogger().isVerboseEnabled()) {
                        ReaderHandler.getLocalReaderApi().getLogger().verbose(LOG_TAG, "Not enough data");
                    }
                }
                return;
            }
            if (tailer != null) {
                for (int i = 0; i < tailer.length; i++) {
                    byte addonTailer = buffer[headerOffset + offset + currentDataLength + i];
                    byte tailerExpected = tailer[i];
                    // tailer bytes are read but not compared
                }
            }
            // to extract the data by dequeue method
            byte[] extractedData = Arrays.copyOfRange(buffer, offset, dequeueLength + offset);
            // The listener decides whether the frame is kept. Valid frames go to onPacket through
            // deliver and invalid ones are removed and dropped, and either way any bytes before
            // the header are dropped with them.
            if (listener.isValidPacket(extractedData)) {
                deliver(offset, dequeueLength);
            } else {
                dequeue(offset, dequeueLength);
            }
        }
    }

    /**
     * Removes the frame with dequeue and hands the returned bytes to the listener. A negative
     * length only logs and leaves the buffer unchanged.
     */
    private void deliver(int removeOffset, int dequeueLength) {
        if (dequeueLength < 0) {
            if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                ReaderHandler.getLocalReaderApi().getLogger().error("Why length will be 0!!!!");
            }
        }else {
            //and remove the frame out from local buffer
            byte[] extractedData = dequeue(removeOffset, dequeueLength);
            listener.onPacket(extractedData);
        }
    }

    /**
     * Splits data into pieces no larger than the free space, so appendData stays inside buffer,
     * and parses after each piece so frames are cut before more bytes arrive. Example: with 99990
     * bytes held and 30 arriving, 10 are appended and parsed; if parsing frees nothing, the full
     * buffer is emptied and the other 20 are appended. Null input is ignored.
     */
    @Override
    public void feed(final byte[] data) {
        if (null != data) {
            int pos = 0;
            while (pos < data.length) {
                int chunk;
                synchronized (this) {
                    if (bufferLength >= buffer.length) {
                        if (debugEnabled) {
                            if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                                ReaderHandler.getLocalReaderApi().getLogger().error("buffer full without a complete frame, dequeue all the local data out");
                            }
                        }
                        bufferLength = 0;
                    }
                    chunk = min(buffer.length - bufferLength, data.length - pos);
                }
                // When the whole array fits in one piece it is passed without copying.
                if (pos == 0 && chunk == data.length) {
                    appendData(data);
                } else {
                    appendData(Arrays.copyOfRange(data, pos, pos + chunk));
                }
                pos += chunk;
                parseBuffer();
            }
        }
    }

    BufferParserListener getListener() {
        return listener;
    }

    /**
     * Must be set before feed yields a frame, because deliver and parseBuffer call listener
     * without a null check.
     */
    void setListener(BufferParserListener listener) {
        this.listener = listener;
    }
}
