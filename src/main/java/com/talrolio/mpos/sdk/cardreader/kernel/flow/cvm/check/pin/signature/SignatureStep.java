/*
 * Uses signature when the card data asks for it. If signature is required and supported, it stores
 * a SIGNATURE outcome with an approved-please-sign message and finishes. Otherwise it advances to
 * the next step, which in OnlinePinStep's chain is CvmFallbackStep.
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

public final class SignatureStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        SignatureAndNoCvmData signatureAndNoCvmData = (SignatureAndNoCvmData) transactionNode.getData();
        // For example, signature required but unsupported makes this test false, so control
        // advances to the fallback step.
        if (signatureAndNoCvmData.isSignatureRequired && signatureAndNoCvmData.isSignatureSupported) {
            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.SIGNATURE, new UiRequest(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN));
            transactionNode.finish();
            return;
        }
        transactionNode.advance();
    }
}
