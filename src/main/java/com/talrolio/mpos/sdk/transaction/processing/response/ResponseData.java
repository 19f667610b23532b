package com.talrolio.mpos.sdk.transaction.processing.response;

import com.talrolio.mpos.sdk.core.data.ByteInfo;

/** Transaction status information (9B), byte 1: b8 offline data authentication performed, b7 cardholder verification performed. */
public final class ResponseData {
    public final ByteInfo byteInfo = new ByteInfo((byte) 0);

    public void reset() {
        byteInfo.reset();
    }
}
