package com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;

/**
 * What the CVM selection reads: the terminal transaction qualifiers, the card processing
 * requirements, the CD-CVM result and the terminal verification results it writes.
 */
public final class CvmState {
    public final TerminalTransactionQualifiers capabilities;
    public final ByteInfoData byteInfo;
    public final CcvResult cvmResult;
    public final ByteInfoFlags cardRecord;

    public CvmState(TerminalTransactionQualifiers capabilities, ByteInfoData byteInfo, CcvResult cvmResult,
            ByteInfoFlags cardRecord) {
        this.capabilities = capabilities;
        this.byteInfo = byteInfo;
        this.cvmResult = cvmResult;
        this.cardRecord = cardRecord;
    }
}
