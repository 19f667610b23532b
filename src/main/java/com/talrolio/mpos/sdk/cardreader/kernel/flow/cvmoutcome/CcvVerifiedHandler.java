/*
 * Finishes the node with a confirmation-code outcome when the CCV was performed and did not fail;
 * in every other case it hands control to the next step with advance. The handle entry point
 * ignores its emitter and casts the payload to a TransactionNode.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata.CdCvmMobileOnlyData;
import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;

import org.jetbrains.annotations.NotNull;

public final class CcvVerifiedHandler implements TransactionStep {
    @Override
    public void handle(Emitter emitter, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode transactionNode) {
        CdCvmMobileOnlyData cdCvmMobileOnlyData = (CdCvmMobileOnlyData) transactionNode.getData();

        // A CCV that was never performed also goes to advance, even when its failed flag is false.
        if (cdCvmMobileOnlyData.isCcvPerformed && cdCvmMobileOnlyData.isCcvPerformedAndFailed == false) {
            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED);

            transactionNode.finish();
        } else {
            transactionNode.advance();
        }
    }
}
