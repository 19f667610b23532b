/*
 * Runs kernel preparation as a child flow of the given node, made of a tag requirement check
 * followed by an unpredictable number check, with a KernelStateFactory passed along with the
 * steps. Both steps cast node data to ProcessingSnapshot, which is the type that factory creates.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation.step.TagRequirementCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation.step.UnpredictableNumberCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.KernelStateFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.ProcessingSnapshot;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class KernelFlowAction implements TransactionStep {
    private final FlowAction<ProcessingSnapshot> steps;

    @Override
    public final void run(@NotNull TransactionNode node) {
        // The same factory instance is reused on every run, while the builder and its two step
        // objects are created anew on each call.
        node.startChild(this.steps, new FlowBuilder().add(new TagRequirementCheck()).add(new UnpredictableNumberCheck()));
    }

    public KernelFlowAction() {
        this(new KernelStateFactory());
    }

    @Override
    public final void handle(Emitter emitter, Object input) {
        // An input that is not a TransactionNode fails the cast with ClassCastException before any
        // step starts.
        run((TransactionNode) input);
    }

    private KernelFlowAction(@NotNull FlowAction<ProcessingSnapshot> steps) {
        this.steps = steps;
    }

}
