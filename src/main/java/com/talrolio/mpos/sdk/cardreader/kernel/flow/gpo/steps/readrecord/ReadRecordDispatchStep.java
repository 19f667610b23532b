/*
 * Chooses how the stored data record is handled. A ReadRecordCommandStep runs when the processing
 * data has a data storage whose data has content; otherwise a ReadRecordSkipStep runs.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ReadRecordDispatchStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        DataStorage dataStorage = transactionNode.getProcessingData().dataStorage;
        boolean hasStoredData = false;
        if (!(dataStorage == null || dataStorage.data.getContent() == null)) {
            hasStoredData = true;
        }
        (!hasStoredData ? new ReadRecordSkipStep(transactionNode) : new ReadRecordCommandStep(transactionNode)).execute();
    }
}
