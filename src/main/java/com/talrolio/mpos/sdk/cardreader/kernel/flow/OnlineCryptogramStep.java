/*
 * Marks the transaction as needing an online cryptogram, then advances the flow, or fails it with
 * an insert, swipe or try-another-card message when the reader is offline-only. It reads and
 * writes the terminal qualifiers kept in the node's processing data.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow;

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import org.jetbrains.annotations.NotNull;

public final class OnlineCryptogramStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        TerminalTransactionQualifiers terminalQualifiers = transactionNode.getProcessingData().getTerminalQualifiers();
        terminalQualifiers.isOnlineCryptogramRequired();
        boolean isReaderOfflineOnly = terminalQualifiers.isReaderOfflineOnly();
        // The flag is set before the branch, so it stays true even when the step fails.
        terminalQualifiers.setOnlineCryptogramRequired(true);
        if (!isReaderOfflineOnly) {
            transactionNode.advance();
        } else {
            transactionNode.fail(UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD);
        }
    }
}
