/*
 * Finishes the node with a signature outcome when the card data allows signature fallback and the
 * terminal qualifiers report signature support; otherwise it calls advance to move on. The handle
 * entry point ignores its emitter and casts the payload to a TransactionNode.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata.CdCvmMobileOnlyData;
import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;

import org.jetbrains.annotations.NotNull;

public final class SignatureHandler implements TransactionStep {
    @Override
    public void handle(Emitter emitter, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode transactionNode) {
        CdCvmMobileOnlyData cdCvmMobileOnlyData = (CdCvmMobileOnlyData) transactionNode.getData();
        // Both flags must be true; either one false alone sends the flow to advance.
        if (cdCvmMobileOnlyData.isCvmFallbackToSignatureAllowed && cdCvmMobileOnlyData.isSignatureSupported) {

            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.SIGNATURE);

            transactionNode.finish();
        } else {
            transactionNode.advance();
        }
    }
}
