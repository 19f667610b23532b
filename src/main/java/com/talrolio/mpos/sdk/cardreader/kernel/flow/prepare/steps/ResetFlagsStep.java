/*
 * Clears the three flags in the node's shared processing data and advances. PrepareFlow runs it
 * first, ahead of CheckFlagsStep, so each prepare run starts with these flags false.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.jetbrains.annotations.NotNull;

public final class ResetFlagsStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        ProcessingData processingData = transactionNode.getProcessingData();
        processingData.primaryFlag = false;
        processingData.secondaryFlag = false;
        processingData.tertiaryFlag = false;
        // Advance comes last so the next step sees all three flags already false.
        transactionNode.advance();
    }
}
