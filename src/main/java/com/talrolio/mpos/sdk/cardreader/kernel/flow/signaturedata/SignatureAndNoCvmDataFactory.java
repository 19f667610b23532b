/*
 * Builds a SignatureAndNoCvmData from the node's two-byte data, terminal transaction qualifiers
 * and terminal capabilities. Three flags come from first-byte bit 7, second-byte bit 2 and
 * second-byte bit 1. The signature and consumer-device-CVM support flags come from the qualifiers,
 * the no-CVM flag from configuration, and the CD-CVM-performed flag from first-byte bit 5. The
 * factory only reads and leaves the node unchanged.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ByteInfoData;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

public final class SignatureAndNoCvmDataFactory implements FlowAction {

    @Override
    public final Object create(TransactionNode transactionNode) {
        boolean isSignatureRequired, isSignatureSupported, isCvmFallbackToSignatureAllowed,
                isCdCvmSupported, isCvmFallbackToNoCvmAllowed, isNoCvmRequired, isCdCvmPerformed;

        ByteInfoData byteInfoData = transactionNode.getProcessingData().getByteInfoData();
        TerminalTransactionQualifiers terminalTransactionQualifiers = transactionNode.getProcessingData().getTerminalTransactionQualifiers();

        isSignatureRequired = byteInfoData.isFirstByteBit7Set();
        isSignatureSupported = terminalTransactionQualifiers.isSignatureSupported();

        isCvmFallbackToSignatureAllowed = byteInfoData.isSecondByteBit2Set();
        isCdCvmSupported = terminalTransactionQualifiers.isConsumerDeviceCvmSupported();

        isCvmFallbackToNoCvmAllowed = byteInfoData.isSecondByteBit1Set();
        isNoCvmRequired = transactionNode.getConfig().getTerminalConfiguration().getCapabilities().isNoCvmRequired();

        // ByteInfoData has no named accessor for bit 5, so the bit is read directly from
        // firstByte.
        isCdCvmPerformed = byteInfoData.firstByte.getBitValue(ByteInfo.BitIndex.FIFTH);

        // Arguments are positional booleans and must match the constructor's declared order.
        return new SignatureAndNoCvmData(isSignatureRequired, isSignatureSupported, isCvmFallbackToSignatureAllowed, isCdCvmSupported,
                isCvmFallbackToNoCvmAllowed,
                isNoCvmRequired, isCdCvmPerformed);
    }
}
