/*
 * Aborts the prepare flow when the PrepareState has no proprietary template and advances
 * otherwise, so the later prepare steps run only when one is present.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.PrepareState;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ContinueOrAbortStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        // The node data must be a PrepareState; any other type throws ClassCastException on the
        // cast.
        if (((PrepareState) transactionNode.getData()).proprietaryTemplate == null) {
            transactionNode.abort();
        } else {
            transactionNode.advance();
        }
    }
}
