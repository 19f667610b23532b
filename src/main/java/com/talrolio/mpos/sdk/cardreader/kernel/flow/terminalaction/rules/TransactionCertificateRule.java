/*
 * Acts only when the data marks a TC and either offline data authentication was not performed or
 * CDA failed. It then switches interface, goes online or advances, in that order of priority;
 * every other case advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class TransactionCertificateRule implements TransactionStep {

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        TerminalActionAnalysisData data = (TerminalActionAnalysisData) transactionNode.getData();

        if (data.isTC) {
            if (data.offlineDataAuthenticationWasNotPerformed || data.cdaFailed) {
                // The interface switch is tried before going online, so when both options are true
                // the node switches interface.
                if (data.switchOtherInterfaceIfOdaFailed) {
                    transactionNode.switchInterface();
                } else if (data.processOnlineIfCdaFailed) {
                    transactionNode.goOnline();
                } else {
                    // A TC with failed authentication but neither option set still advances.
                    transactionNode.advance();
                }
            } else {
                transactionNode.advance();
            }
        } else {
            transactionNode.advance();
        }
    }
}
