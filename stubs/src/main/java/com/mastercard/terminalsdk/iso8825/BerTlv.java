// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// one BER-TLV data object (ISO/IEC 8825-1) of a tag and its raw value.
package com.mastercard.terminalsdk.iso8825;

import com.mastercard.terminalsdk.emv.Tag;
import com.mastercard.terminalsdk.utility.ByteArrayWrapper;

public class BerTlv {
    private final Tag tag;
    private byte[] value = new byte[0];

    public BerTlv(Tag tag) {
        this.tag = tag;
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getRawBytes() {
        return value.clone();
    }

    public void setRawBytes(ByteArrayWrapper bytes) {
        this.value = bytes.getBytes();
    }

    public byte[] toByteArray() {
        int id = tag.getId();
        int tagLength = id > 0xFFFF ? 3 : id > 0xFF ? 2 : 1;
        byte[] tagBytes = new byte[tagLength];
        for (int i = 0; i < tagLength; i++) {
            tagBytes[i] = (byte) (id >>> (8 * (tagLength - 1 - i)));
        }
        return common.emv.util.BerTlv.create(new common.emv.util.Tag(tagBytes), value).toByteArray();
    }
}
