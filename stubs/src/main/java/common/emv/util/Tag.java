// Stand-in for the EMV helper library's BER-TLV tag (common.emv.util.Tag), which is not served.
package common.emv.util;

import java.util.Arrays;

public class Tag {
    private final byte[] bytes;

    public Tag(byte[] bytes) {
        if (bytes.length == 0) {
            throw new IllegalArgumentException("empty tag");
        }
        this.bytes = bytes.clone();
    }

    byte[] bytes() {
        return bytes;
    }

    int intValue() {
        int v = 0;
        for (byte b : bytes) {
            v = (v << 8) | (b & 0xFF);
        }
        return v;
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
