// Stand-in for the PURE kernel library's BER-TLV encoder (pure.util.BerTlvEncoder), which is not in the tree:
// data object lists (tag hex to value hex) to BER-TLV bytes.
package pure.util;

import java.io.ByteArrayOutputStream;

import common.emv.configuration.DataObjectList;
import common.emv.util.BerTlv;
import common.emv.util.HexUtil;
import common.emv.util.Tag;

public final class BerTlvEncoder {
    private BerTlvEncoder() {}

    public static byte[] encode(DataObjectList list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        list.forEach((tag, value) -> write(out, tag, HexUtil.decode(value)));
        return out.toByteArray();
    }

    /** Each CA key as an index object (indexTag) followed by a key object (keyTag); the tags are hex. */
    public static byte[] encode(DataObjectList ca, String indexTag, String keyTag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ca.forEach((index, key) -> {
            write(out, indexTag, HexUtil.decode(index));
            write(out, keyTag, HexUtil.decode(key));
        });
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String tag, byte[] value) {
        byte[] tlv = BerTlv.create(new Tag(HexUtil.decode(tag)), value).toByteArray();
        out.write(tlv, 0, tlv.length);
    }
}
