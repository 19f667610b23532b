/*
 * Routes the transaction to the cryptogram checks once a card response exists. With a response, it
 * starts a TLV filter child flow that checks the AFL, then whether the application cryptogram is
 * present, then the length. Without a response, the node fails.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.CheckLengthStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.checks.AflLengthCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq.TlvFilterStep;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.jetbrains.annotations.NotNull;

public final class ApplicationCryptogramRouteStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        // The node data is cast to ProcessingData, which CardAuthenticationStep hands in through
        // ProcessingAction. Any other data type throws ClassCastException here.
        if (((ProcessingData) node.getData()).cardResponse != null) {
            node.startChild(
                    new TlvFilterStep(),
                    new FlowBuilder<>()
                            .add(new AflLengthCheckStep())
                            .add(new ApplicationCryptogramCheckStep())
                            .add(new CheckLengthStep()));
            return;
        }
        // Reached only when the card response is null, so no check step runs.
        node.fail();
    }
}
