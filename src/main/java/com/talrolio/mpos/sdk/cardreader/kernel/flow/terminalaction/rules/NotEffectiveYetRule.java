/*
 * Last rule added by TerminalActionFlow. It sends the node online when the application is not
 * effective yet and otherwise advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class NotEffectiveYetRule implements TransactionStep {

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        // The cast throws ClassCastException if the node carries another data type.
        TerminalActionAnalysisData data = (TerminalActionAnalysisData) transactionNode.getData();
        boolean applicationNotEffectiveYet = data.applicationNotEffectiveYet;

        // There is no decline path here; a not-yet-effective application only forces online
        // processing.
        if (applicationNotEffectiveYet) {
           transactionNode.goOnline();
        } else {
            transactionNode.advance();
        }
    }
}
