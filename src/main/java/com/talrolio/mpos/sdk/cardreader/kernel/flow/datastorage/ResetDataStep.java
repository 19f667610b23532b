/*
 * Clears the card data and response data held in the node's ProcessingSnapshot, then advances.
 * KernelStepChain adds this as its last step. The node's data must be a ProcessingSnapshot, or the
 * cast throws ClassCastException.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.ProcessingSnapshot;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ResetDataStep implements TransactionStep {
    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        ProcessingSnapshot snapshot = (ProcessingSnapshot) transactionNode.getData();
        snapshot.cardData.reset();
        snapshot.responseData.reset();
        transactionNode.advance();
    }
}
