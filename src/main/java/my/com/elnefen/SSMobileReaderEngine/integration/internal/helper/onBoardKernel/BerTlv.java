/*
 * Builds, encodes and parses BER-TLV objects. parse reads one tag, length and value from a
 * ByteBuffer, and parseList repeats it over a byte array. createConstructed joins the children's
 * encodings into one value. toByteArray writes the tag bytes, then getLengthBytes, then the value.
 * Tag compares by its bytes, so an object built from an int tag and one parsed from bytes match in
 * findByTag.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * One BER-TLV data object. A null value means the object is absent: it encodes to no bytes and is left
 * out of a constructed parent.
 */
public class BerTlv {
    private final Tag tag;
    private byte[] value;

    public BerTlv(int tag, byte[] value) {
        this(new Tag(tag), value);
    }

    public BerTlv(Tag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static BerTlv create(Tag tag, byte[] value) {
        return new BerTlv(tag, value);
    }

    /** A constructed object whose value is the encoding of the present children. */
    public static BerTlv createConstructed(Tag tag, List<BerTlv> children) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv child : children) {
            if (child != null) {
                // Children are written in list order and null entries are skipped; the parent's
                // length is worked out later from the total in getLengthBytes.
                out.write(child.toByteArray(), 0, child.toByteArray().length);
            }
        }
        return new BerTlv(tag, out.toByteArray());
    }

    public static BerTlv fromList(Tag tag, List<BerTlv> children) {
        return createConstructed(tag, children);
    }

    /**
     * Linear search by tag bytes that returns the first match, so a later duplicate is never
     * found; returns null when nothing matches.
     */
    public static BerTlv findByTag(List<BerTlv> list, Tag tag) {
        for (BerTlv tlv : list) {
            if (tlv.tag.equals(tag)) {
                return tlv;
            }
        }
        return null;
    }

    /** Reads one object at the buffer's position. */
    public static BerTlv parse(ByteBuffer buffer) {
        ByteArrayOutputStream tagBytes = new ByteArrayOutputStream();
        byte first = buffer.get();
        tagBytes.write(first);
        // Low five bits all set mean the tag continues; each next byte with 0x80 set is followed
        // by another. E.g. 9F 02: 0x9F has 0x1F set and 0x02 has no high bit, so the tag is 9F 02.
        if ((first & 0x1F) == 0x1F) {
            byte next;
            do {
                next = buffer.get();
                tagBytes.write(next);
            } while ((next & 0x80) != 0);
        }
        // A length byte below 0x80 is the length itself; above it, the low bits count the
        // big-endian length bytes that follow: 81 C8 gives 200, 82 01 2C gives 300.
        int length = buffer.get() & 0xFF;
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (buffer.get() & 0xFF);
            }
        }
        byte[] value = new byte[length];
        // If fewer bytes remain than the length, ByteBuffer throws BufferUnderflowException.
        buffer.get(value);
        return new BerTlv(new Tag(tagBytes.toByteArray()), value);
    }

    public static List<BerTlv> parseList(byte[] data) {
        List<BerTlv> list = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // An object cut short at the end throws out of the loop, so no partial list is returned.
        while (buffer.hasRemaining()) {
            list.add(parse(buffer));
        }
        return list;
    }

    public Tag getTag() {
        return tag;
    }

    public void set(byte[] value) {
        this.value = value;
    }

    public byte[] get() {
        return value;
    }

    public byte[] getValue() {
        return value;
    }

    public String getValueHex() {
        return value == null ? null : HexUtil.encodeToString(value, false);
    }

    public byte[] getLengthBytes() {
        int len = value == null ? 0 : value.length;
        // A null value counts as length 0. The forms match those parse reads: 100 gives 64, 200
        // gives 81 C8, 300 gives 82 01 2C.
        if (len < 0x80) return new byte[]{(byte) len};
        if (len <= 0xFF) return new byte[]{(byte) 0x81, (byte) len};
        return new byte[]{(byte) 0x82, (byte) (len >> 8), (byte) len};
    }

    public byte[] toByteArray() {
        if (value == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tagBytes = tag.getBytes();
        byte[] lengthBytes = getLengthBytes();
        out.write(tagBytes, 0, tagBytes.length);
        out.write(lengthBytes, 0, lengthBytes.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    public byte[] toBytes() {
        return toByteArray();
    }
}
