package com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata;

import com.talrolio.mpos.sdk.core.data.ByteInfo;

/**
 * The consumer device CVM (confirmation code) result the card reports in its card processing
 * requirements: byte 1 bit 5 performed, bit 6 performed and failed. [process] reads it and marks
 * cardholder verification as performed in the TSI (byte 1 bit 7).
 */
public final class CcvResult {
    private final ByteInfoData cardProcessingRequirements;
    private final ByteInfo transactionStatus;
    public boolean isPerformed;
    public boolean isPerformedAndFailed;

    public CcvResult(ByteInfoData cardProcessingRequirements, ByteInfo transactionStatus) {
        this.cardProcessingRequirements = cardProcessingRequirements;
        this.transactionStatus = transactionStatus;
    }

    public void process() {
        isPerformed = cardProcessingRequirements.firstByte.getBitValue(ByteInfo.BitIndex.FIFTH);
        isPerformedAndFailed = isPerformed && cardProcessingRequirements.isFirstByteBit6Set();
        transactionStatus.setBitValue(ByteInfo.BitIndex.SEVENTH, true);
    }
}
