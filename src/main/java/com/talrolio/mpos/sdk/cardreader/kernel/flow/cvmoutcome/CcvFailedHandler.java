/*
 * Decides the outcome after a failed cardholder check. It reads the three flags of the node's
 * CdCvmMobileOnlyData and either records a NO_CVM outcome and finishes the node, or marks the
 * verification results and completes the node with FAILED.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmoutcome;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata.CdCvmMobileOnlyData;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;

import org.jetbrains.annotations.NotNull;

public final class CcvFailedHandler implements TransactionStep {
    @Override
    public void handle(Emitter emitter, Object data) {
        // Any data that is not a TransactionNode throws ClassCastException here.
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode transactionNode) {
        CdCvmMobileOnlyData cdCvmMobileOnlyData = (CdCvmMobileOnlyData) transactionNode.getData();

        // All three flags must hold. For example, if fallback is allowed and no CVM is required
        // but isCvmRequired is true, the else branch fails the node.
        if (cdCvmMobileOnlyData.isCvmFallbackToNoCvmAllowed && cdCvmMobileOnlyData.isNoCvmRequired && !cdCvmMobileOnlyData.isCvmRequired) {
            // This fallback reports NO_CVM as the method, since the confirmation code was not
            // verified.
            transactionNode.getProcessingData().outcomeParameters = new OutcomeParameters(CardholderVerificationMethod.NO_CVM);

            transactionNode.finish();
        } else {
            // The eighth bit of the third verification-results byte is set before completing, so
            // the result carries the failure mark.
            transactionNode.getProcessingData().getVerificationResults().thirdByte.setBitValue(ByteInfo.BitIndex.EIGHTH, true);
            transactionNode.complete(ResultCodes.FAILED);
        }
    }
}
