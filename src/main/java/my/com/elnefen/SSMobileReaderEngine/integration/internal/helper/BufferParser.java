/*
 * Framer contract: feed takes raw bytes, and the listener first vets each complete frame, then
 * receives it.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

public interface BufferParser {
    interface BufferParserListener {
        boolean isValidPacket(byte[] buffer);
        void onPacket(byte[] packet);
    }
    void feed(byte[] data);
}
