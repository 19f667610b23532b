/*
 * Resets the node's shared processing data and then advances; GpoFlow places it first so the later
 * GPO steps start from that reset state.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ResetProcessingStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        transactionNode.getProcessingData().reset();
        transactionNode.advance();
    }
}
