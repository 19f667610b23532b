/*
 * First terminal-action rule. When the data marks an AAC it ends in either onPidLimitReached or
 * decline; otherwise it advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class AacDecisionRule implements TransactionStep {

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        TerminalActionAnalysisData data = (TerminalActionAnalysisData) transactionNode.getData();

        if (data.isAAC) {
            // The limit path needs all three conditions: limit reached, authentication performed
            // and CDA not failed. For example, limit reached with CDA failed still declines.
            if (data.pidLimitReached && !data.offlineDataAuthenticationWasNotPerformed && !data.cdaFailed) {
                transactionNode.onPidLimitReached();
            } else {
                transactionNode.decline();
            }
        } else {
            // Data that is not marked AAC passes on to the next rule untouched.
            transactionNode.advance();
        }
    }
}
