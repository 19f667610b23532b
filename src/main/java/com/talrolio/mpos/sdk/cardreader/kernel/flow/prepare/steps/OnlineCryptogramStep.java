/*
 * Marks the terminal qualifiers as requiring an online cryptogram when the PrepareState reports
 * deferred authorization support, and advances in every case.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.PrepareState;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class OnlineCryptogramStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        if (((PrepareState) transactionNode.getData()).deferredAuthorizationSupported) {
            // This only ever sets the flag to true; a value already set by earlier processing is
            // never cleared here.
            transactionNode.getProcessingData().getTerminalQualifiers().setOnlineCryptogramRequired(true);
        }
        transactionNode.advance();
    }
}
