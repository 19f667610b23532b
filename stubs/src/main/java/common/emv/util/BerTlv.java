// Stand-in for the EMV helper library's BER-TLV object (common.emv.util.BerTlv), which is not served:
// ISO/IEC 8825-1 encoding (multi-byte tags, short and long lengths); find searches constructed objects too.
// The other stand-ins (PURE kernel, Mastercard terminal library) parse through it.
package common.emv.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BerTlv {
    private final Tag tag;
    private final byte[] value;

    private BerTlv(Tag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static BerTlv create(Tag tag, byte[] value) {
        return new BerTlv(tag, value == null ? new byte[0] : value.clone());
    }

    /** The first object with the tag, depth first through constructed objects; null when absent. */
    public static BerTlv find(byte[] data, int tag) {
        if (data == null) {
            return null;
        }
        for (BerTlv tlv : parseList(data)) {
            if (tlv.tag.intValue() == tag) {
                return tlv;
            }
            if ((tlv.tag.bytes()[0] & 0x20) != 0) {
                BerTlv inner = find(tlv.value, tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The objects at the top level of the data, in order. */
    public static List<BerTlv> parseList(byte[] data) {
        List<BerTlv> list = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while ((data[i++] & 0x80) != 0) {
                    // further tag bytes
                }
            }
            byte[] tagBytes = Arrays.copyOfRange(data, start, i);
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int k = 0; k < count; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                throw new IllegalArgumentException("TLV length beyond data");
            }
            list.add(new BerTlv(new Tag(tagBytes), Arrays.copyOfRange(data, i, i + length)));
            i += length;
        }
        return list;
    }

    public int getTag() {
        return tag.intValue();
    }

    public byte[] getValue() {
        return value.clone();
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag.bytes(), 0, tag.bytes().length);
        int len = value.length;
        if (len > 0xFF) {
            out.write(0x82);
            out.write(len >> 8);
        } else if (len > 0x7F) {
            out.write(0x81);
        }
        out.write(len);
        out.write(value, 0, len);
        return out.toByteArray();
    }
}
