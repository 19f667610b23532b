/*
 * Builds and starts a child flow of data-handling steps for a transaction node, using a
 * ProcessingSnapshot FlowAction that defaults to KernelStateFactory. The optional tag step is
 * always queued first and the reset step last. The availability check and data storage step sit
 * between them only when the processing data enables data storage.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage.CheckAvailableStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage.DataStorageStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage.OptionalTagStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage.ResetDataStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.KernelStateFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.ProcessingSnapshot;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class KernelStepChain implements TransactionStep {
    private final FlowAction<ProcessingSnapshot> chain;

    /**
     * Public entry point; it delegates to the private constructor with a new KernelStateFactory.
     */
    public KernelStepChain() {
        this(new KernelStateFactory());
    }

    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    private KernelStepChain(@NotNull FlowAction<ProcessingSnapshot> chain) {
        this.chain = chain;
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        final FlowAction<ProcessingSnapshot> chain = this.chain;
        final FlowBuilder flowBuilder = new FlowBuilder();
        flowBuilder.add(new OptionalTagStep());

        final boolean dataStorageEnabled = transactionNode.getProcessingData().dataStorageEnabled;
        // With data storage disabled, the chain is just OptionalTagStep followed by ResetDataStep.
        if (transactionNode.getProcessingData().dataStorageEnabled) {
            flowBuilder.add(new CheckAvailableStep());
            flowBuilder.add(new DataStorageStep());
        }
        flowBuilder.add(new ResetDataStep());
        // The same chain instance is passed on every call.
        transactionNode.startChild(chain, flowBuilder);
    }
}
