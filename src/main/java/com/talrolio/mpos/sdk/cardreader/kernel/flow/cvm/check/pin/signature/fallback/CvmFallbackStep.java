/*
 * Chooses the last verification option after signature is declined. When CdCvm is both supported
 * and performed, it starts a child flow running CdCvmStep over data from a new
 * ProcessingDataFactory. In every other case it starts a child flow running NoCvmStep over a
 * ProcessingAction that wraps the current SignatureAndNoCvmData.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ProcessingDataFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback.nocvm.NoCvmStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.signature.fallback.nocvm.cdcvm.CdCvmStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata.SignatureAndNoCvmData;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CvmFallbackStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        FlowAction dataFlowAction;
        FlowBuilder nextStep;
        SignatureAndNoCvmData signatureAndNoCvmData = (SignatureAndNoCvmData) transactionNode.getData();
        // Both flags are needed. CdCvm that is supported but not performed falls through to the
        // no-CVM path.
        if (signatureAndNoCvmData.isCdCvmSupported && signatureAndNoCvmData.isCdCvmPerformed) {
            // CdCvmStep gets fresh data from the factory instead of the current
            // SignatureAndNoCvmData.
            dataFlowAction = new ProcessingDataFactory();
            nextStep = new FlowBuilder().nextStep(new CdCvmStep());
        } else {
            // Wrapping the current data lets NoCvmStep read the same SignatureAndNoCvmData flags
            // that were checked here.
            dataFlowAction = new ProcessingAction<>(transactionNode.getData());
            nextStep = new FlowBuilder().nextStep(new NoCvmStep());
        }
        transactionNode.startChild(dataFlowAction, nextStep);
    }
}
