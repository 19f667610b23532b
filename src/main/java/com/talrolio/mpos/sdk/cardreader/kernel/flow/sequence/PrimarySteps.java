/*
 * Starts a child flow of five checks on the node, queued as no features, content tag, data
 * storage, extended logging, then tearing recovery. The child is started with an
 * OptionalFeatureDataFactory as its FlowAction. A fresh factory and builder are made on each call,
 * so no flow state carries over between calls.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.OptionalFeatureDataFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step.ContentTagCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step.DataStorageCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step.ExtendedLoggingCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step.NoFeaturesCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step.TearingRecoveryCheck;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class PrimarySteps implements TransactionStep {

    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        final FlowAction chainFactory = new OptionalFeatureDataFactory();
        final FlowBuilder flowBuilder = new FlowBuilder();
        flowBuilder.add(new NoFeaturesCheck());
        flowBuilder.add(new ContentTagCheck());
        flowBuilder.add(new DataStorageCheck());
        flowBuilder.add(new ExtendedLoggingCheck());
        flowBuilder.add(new TearingRecoveryCheck());


        transactionNode.startChild(chainFactory, flowBuilder);
    }

    /**
     * Package-private, so only code in this package, such as KernelSequence, can create it.
     */
    PrimarySteps() {}
}
