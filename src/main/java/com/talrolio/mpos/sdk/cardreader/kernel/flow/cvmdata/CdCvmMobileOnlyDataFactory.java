/*
 * Gathers the seven flags that the CCV outcome handlers need and returns them as a
 * CdCvmMobileOnlyData. The two CCV flags come from the node's CcvResult, the two fallback flags
 * from the second byte of the two-byte data, the signature and CVM-required flags from the
 * terminal transaction qualifiers, and the no-CVM flag from the terminal capabilities in the
 * node's configuration. It only reads, so it changes no state on the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ByteInfoData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.CcvResult;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

public final class CdCvmMobileOnlyDataFactory implements FlowAction {

    @Override
    public final Object create(TransactionNode transactionNode) {
        boolean isCcvPerformedAndFailed, isCcvPerformed;
        boolean isCvmFallbackToSignatureAllowed, isSignatureSupported, isCvmFallbackToNoCvmAllowed, isNoCvmRequired, isCvmRequired;
        ProcessingData processingData = transactionNode.getProcessingData();
        CcvResult ccvStateData = processingData.getCcvResult();
        ByteInfoData byteInfoData = transactionNode.getProcessingData().getByteInfoData();
        TerminalTransactionQualifiers terminalTransactionQualifiers = transactionNode.getProcessingData().getTerminalTransactionQualifiers();

        // Both CCV flags are copied as they stand; CcvVerifiedHandler needs isPerformed true and
        // isPerformedAndFailed false to finish.
        isCcvPerformed = ccvStateData.isPerformed;
        isCcvPerformedAndFailed = ccvStateData.isPerformedAndFailed;

        // Second-byte bit 2 is the signature-fallback flag, which SignatureHandler pairs with
        // isSignatureSupported.
        isCvmFallbackToSignatureAllowed = byteInfoData.isSecondByteBit2Set();
        isSignatureSupported = terminalTransactionQualifiers.isSignatureSupported();

        // Second-byte bit 1 is the no-CVM-fallback flag; CcvFailedHandler needs it together with
        // isNoCvmRequired and a false isCvmRequired to avoid failing.
        isCvmFallbackToNoCvmAllowed = byteInfoData.isSecondByteBit1Set();
        isNoCvmRequired = transactionNode.getConfig().getTerminalConfiguration().getCapabilities().isNoCvmRequired();

        isCvmRequired = terminalTransactionQualifiers.isCvmRequired();

        // Arguments are positional and all boolean, so they must stay in the constructor's
        // declared order.
        return new CdCvmMobileOnlyData(isCcvPerformedAndFailed, isCcvPerformed, isCvmFallbackToSignatureAllowed,
                isSignatureSupported,
                isCvmFallbackToNoCvmAllowed, isNoCvmRequired, isCvmRequired);
    }
}
