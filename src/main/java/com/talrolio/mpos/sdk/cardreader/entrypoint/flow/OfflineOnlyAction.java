/*
 * Transaction step that ends the flow with TERMINAL_OFFLINE_ONLY when the configured terminal type
 * is offline-only, and otherwise advances to the next step; handle only casts its argument to a
 * TransactionNode and hands it to process.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.flow;

import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionActions;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class OfflineOnlyAction implements TransactionStep {
    @Override
    public void handle(Emitter emitter, Object obj) {
        process((TransactionNode) obj);
    }

    @Override
    public final void process(@NotNull TransactionNode node) {
        if (node.getConfig().getTerminalConfiguration().getTerminalType().isOfflineOnly()) {
            node.finish(ResultCodes.TERMINAL_OFFLINE_ONLY);
        } else {
            node.advance();
        }
    }
}
