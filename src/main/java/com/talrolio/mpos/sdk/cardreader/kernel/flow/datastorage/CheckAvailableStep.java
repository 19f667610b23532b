package com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CheckAvailableStep implements TransactionStep {
    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        // The result of this call is not used; the step always advances (also when the host gave no
        // valid update, so there is no data storage).
        if (transactionNode.getProcessingData().dataStorage != null) {
            transactionNode.getProcessingData().dataStorage.isAvailable();
        }
        transactionNode.advance();
    }
}
