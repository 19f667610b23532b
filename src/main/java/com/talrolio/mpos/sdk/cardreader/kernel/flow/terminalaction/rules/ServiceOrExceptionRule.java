/*
 * Declines the node when any of three conditions holds: the requested service is not allowed, the
 * card is on the exception file, or ICC data is missing. Otherwise it advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ServiceOrExceptionRule implements TransactionStep {

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        TerminalActionAnalysisData data = (TerminalActionAnalysisData) transactionNode.getData();
        boolean requestedServiceNotAllowedForCardProduct = data.requestedServiceNotAllowedForCardProduct;

        // The three flags are OR-ed with equal weight, so a single true flag is enough. For
        // example, only iccDataMissing being true still declines.
        if (requestedServiceNotAllowedForCardProduct || data.cardAppearsOnTerminalExceptionFile || data.iccDataMissing) {
            transactionNode.decline();
        } else {
            transactionNode.advance();
        }
    }

}
