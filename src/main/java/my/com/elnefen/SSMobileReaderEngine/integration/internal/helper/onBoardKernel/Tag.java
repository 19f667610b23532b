/*
 * Holds a tag's bytes, copied on the way in and out, and reads its class and type from the first
 * byte. Tags compare by byte content, so int-built and parsed tags match.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

import java.util.Arrays;

/**
 * A BER-TLV tag: its bytes, class and primitive/constructed type (ISO/IEC 8825-1).
 */
public class Tag {
    private final byte[] bytes;

    public Tag(int tag) {
        // Uses the fewest big-endian bytes: 0x9F02 gives 9F 02, 0x5A gives 5A.
        int len = tag > 0xFFFFFF ? 4 : tag > 0xFFFF ? 3 : tag > 0xFF ? 2 : 1;
        bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (tag >>> (8 * (len - 1 - i)));
        }
    }

    public Tag(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    public TagClass getTagClass() {
        // The top two bits index TagClass.values() in declaration order: 0x9F gives 2.
        return TagClass.values()[(bytes[0] & 0xC0) >> 6];
    }

    public TagType getType() {
        return (bytes[0] & 0x20) != 0 ? TagType.CONSTRUCTED : TagType.PRIMITIVE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && Arrays.equals(bytes, ((Tag) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
