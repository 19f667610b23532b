/*
 * Runs the kernel sequence as two steps started through TransactionNode.startSequence. The first
 * is PrimarySteps, which opens its own child flow of feature checks; the second is a step that
 * ends by advancing the node. Both step instances are created once per KernelSequence and reused
 * on every call.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class KernelSequence implements TransactionStep {

    private final TransactionStep primary = new PrimarySteps();
    private final TransactionStep secondary = new TransactionStep() {

        @Override
        public void execute(Emitter emitter, Object input) {
            processTransaction((TransactionNode) input);
        }

        @Override
        public void processTransaction(@NotNull TransactionNode transactionNode) {
            boolean firstFeatureFlag = transactionNode.getTransactionData().firstFeatureFlag;
            boolean secondFeatureFlag = transactionNode.getTransactionData().secondFeatureFlag;
            boolean thirdFeatureFlag = transactionNode.getTransactionData().thirdFeatureFlag;
            transactionNode.advance();
        }
    };

    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        final TransactionStep primaryStep = this.primary;
        final TransactionStep secondaryStep = this.secondary;
        final FlowBuilder flowBuilder = new FlowBuilder();
        // Primary is added before secondary, so the feature checks are queued ahead of the
        // advancing step.
        flowBuilder.add(primaryStep).add(secondaryStep);
        transactionNode.startSequence(flowBuilder);
    }
}
