package my.com.elnefen.reader.internal.kernelconfig;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.TagType;

/**
 * A BER-TLV object of a kernel configuration or data record, read and written through the reader engine's
 * BER-TLV code; find searches constructed objects too.
 */
public class BerTlv {
    private final my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv tlv;

    private BerTlv(my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv tlv) {
        this.tlv = tlv;
    }

    public static BerTlv create(Tag tag, byte[] value) {
        return new BerTlv(my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv.create(tag, value));
    }

    public static List<BerTlv> parse(byte[] data) {
        List<BerTlv> list = new ArrayList<>();
        for (my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv t
                : my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv.parseList(data)) {
            list.add(new BerTlv(t));
        }
        return list;
    }

    /** The first object with the tag, depth first; null when absent or when there is no data. */
    public static BerTlv find(byte[] data, int tag) {
        if (data == null) {
            return null;
        }
        for (BerTlv t : parse(data)) {
            if (t.getTag() == tag) {
                return t;
            }
            if (t.tlv.getTag().getType() == TagType.CONSTRUCTED) {
                BerTlv inner = find(t.getValue(), tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    public Integer getTag() {
        int value = 0;
        for (byte b : tlv.getTag().getBytes()) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public byte[] getValue() {
        return tlv.getValue();
    }

    public String getHexValue() {
        return HexUtil.toHex(tlv.getValue(), true);
    }

    /** The value as its digits (numeric values are BCD). */
    public String getValueAsString() {
        return getHexValue();
    }

    public byte[] getEncoded() {
        return tlv.toByteArray();
    }

    public byte[] toBytes() {
        return tlv.toByteArray();
    }

    public byte[] toByteArray() {
        return tlv.toByteArray();
    }
}
