// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// bytes given as hex text.
package com.mastercard.terminalsdk.utility;

import common.emv.util.HexUtil;

public class ByteArrayWrapper {
    private final byte[] bytes;

    public ByteArrayWrapper(String hex) {
        this.bytes = HexUtil.decode(hex.replace(" ", ""));
    }

    public ByteArrayWrapper(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
