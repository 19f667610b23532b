/*
 * Accepts signature as a fallback method. If the data allows CVM fallback to signature and
 * signature is supported, it stores a SIGNATURE outcome with an approved-please-sign message and
 * finishes. Otherwise it advances, and in the chain OnlinePinStep builds the next step is
 * CvmFallbackStep.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata.SignatureAndNoCvmData;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import org.jetbrains.annotations.NotNull;

public final class CvmSignatureStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        SignatureAndNoCvmData signatureAndNoCvmData = (SignatureAndNoCvmData) transactionNode.getData();
        // Both flags must hold. For example, fallback allowed but signature unsupported leads to
        // advance and the CdCvm or no-CVM fallback.
        if (signatureAndNoCvmData.isCvmFallbackToSignatureAllowed && signatureAndNoCvmData.isSignatureSupported) {
            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.SIGNATURE, new UiRequest(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN));
            // The step finishes instead of advancing, so the following fallback step does not run
            // once signature is chosen.
            transactionNode.finish();
            return;
        }
        transactionNode.advance();
    }
}
