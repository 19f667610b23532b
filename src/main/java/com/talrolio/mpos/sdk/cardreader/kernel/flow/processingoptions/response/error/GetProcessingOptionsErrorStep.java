/*
 * Decides the outcome of an unsuccessful Get Processing Options response from its error. The node
 * data must be an ApduResponse, and the step runs only after SuccessCheckStep has advanced past a
 * response that was not successful.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response.error;

import com.talrolio.mpos.sdk.card.apdu.error.GetProcessingOptionsError;
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;

import org.jetbrains.annotations.NotNull;

public final class GetProcessingOptionsErrorStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {

        // A null error is handled below and fails as well.
        GetProcessingOptionsError error = ((ApduResponse) node.getData()).error;

        if (error != null) {
            // Both command-not-allowed variants, with or without a display, lead to the same retry
            // with the CD_CVM outcome type.
            if (error.isErrorCommandNotAllowedDisplayNotPresent() || error.isErrorCommandNotAllowedDisplayPresent()) {
                error.getStatusWord();
                node.tryAgain(TryAgainOutcomeType.CD_CVM);
            } else {
                error.getStatusWord();
                // Any other error fails the node with no retry.
                node.fail();
            }
        } else {
            // A response that was not successful yet carries no error fails the transaction.
            node.fail();
        }
    }
}
