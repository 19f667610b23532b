package com.talrolio.mpos.sdk.cardreader.kernel.flow.tvrvalidation;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.pipeline.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

/**
 * Ends the flow with a decline, clearing the processing state first.
 */
public final class TvrDeclineStep implements TransactionStep {

    @Override
    public void handle(Emitter emitter, Object value) {
        run((TransactionNode) value);
    }

    @Override public void run(@NotNull TransactionNode transactionNode) {
        // Assumes the node data is a TlvLookupStepOutput; any other data type throws
        // ClassCastException.
        TlvLookupStepOutput tlvLookupData = (TlvLookupStepOutput) transactionNode.getData();
        // Reset happens before the decline so no processing state outlives the declined flow.
        tlvLookupData.processingState.reset();
        transactionNode.finish(ResultCodes.DECLINED);
    }

}
