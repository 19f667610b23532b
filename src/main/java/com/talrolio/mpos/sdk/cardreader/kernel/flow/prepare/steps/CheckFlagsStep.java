/*
 * Decides whether the prepare flow goes on: the node is aborted when any of the processing data's
 * three flags is set, and advanced only when all three are clear.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.jetbrains.annotations.NotNull;

public final class CheckFlagsStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        // The emitter goes unused and data must be the TransactionNode, else the cast throws; the
        // node itself moves the flow on.
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        // A flag still set means earlier processing was not cleared; the prepare phase stops there.
        ProcessingData processingData = transactionNode.getProcessingData();
        if (processingData.primaryFlag || processingData.secondaryFlag || processingData.tertiaryFlag) {
            transactionNode.abort();
        } else {
            transactionNode.advance();
        }
    }
}
