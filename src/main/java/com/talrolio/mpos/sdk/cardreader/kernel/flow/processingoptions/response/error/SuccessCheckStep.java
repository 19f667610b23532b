/*
 * Lets a successful Get Processing Options response end its child flow and passes any other
 * response on to the error step.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response.error;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class SuccessCheckStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        if (((ApduResponse) node.getData()).isSuccessful()) {
            // The child flow ends here, so the error step that follows never sees a successful
            // response.
            node.finish();
            return;
        }
        // A response that is not successful moves on to GetProcessingOptionsErrorStep, the next
        // step in the flow.
        node.advance();
    }
}
