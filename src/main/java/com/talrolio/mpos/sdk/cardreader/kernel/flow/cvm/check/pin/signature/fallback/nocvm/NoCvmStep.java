/*
 * Settles on no cardholder verification only when fallback to no CVM is allowed and no CVM is
 * required. In that case it stores a NO_CVM outcome and finishes. Any other combination skips, and
 * this step sets no outcome.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback.nocvm;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata.SignatureAndNoCvmData;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;

import org.jetbrains.annotations.NotNull;

public final class NoCvmStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        SignatureAndNoCvmData signatureAndNoCvmData = (SignatureAndNoCvmData) transactionNode.getData();
        // For example, fallback allowed but isNoCvmRequired false makes the second test true, so
        // the step skips.
        if (!signatureAndNoCvmData.isCvmFallbackToNoCvmAllowed || !signatureAndNoCvmData.isNoCvmRequired) {
            transactionNode.skip();
        } else {
            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.NO_CVM);
            transactionNode.finish();
        }
    }
}
