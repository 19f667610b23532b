/*
 * Handles expired applications: decline if configured, else go online if configured, else advance.
 * Unexpired cards always advance.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ExpiredCardRule implements TransactionStep {

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        TerminalActionAnalysisData data = (TerminalActionAnalysisData) transactionNode.getData();
        boolean expiredApplication = data.expiredApplication;

        if (expiredApplication) {
            // Decline is checked first, so when declineIfCardExpired and
            // processOnlineIfCardExpired are both true the node is declined, not sent online.
            if (data.declineIfCardExpired) {
                transactionNode.decline();
            } else if (data.processOnlineIfCardExpired) {
                transactionNode.goOnline();
            } else {
                // An expired application with neither option set passes on to the next step.
                transactionNode.advance();
            }
        } else {
            transactionNode.advance();
        }
    }


}
