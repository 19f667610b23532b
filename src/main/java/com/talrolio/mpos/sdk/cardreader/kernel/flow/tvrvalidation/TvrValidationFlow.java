/*
 * Checks one tag by starting a child flow on the node's current data. TvrTagValidationStep runs
 * first, and only when it advances does TvrDeclineStep reset the lookup state and decline. A tag
 * that passes finishes the child at the first step.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.tvrvalidation;

import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.pipeline.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TvrValidationFlow implements TransactionStep {

    private final Tag tag;
    private final IntRange range;

    @Override
    public void handle(Emitter emitter, Object value) {
        run((TransactionNode) value);
    }

    @Override
    public void run(@NotNull TransactionNode transactionNode) {
        // The order of the then calls decides the outcome; swapping them would decline before the
        // tag is looked at.
        transactionNode.startChild(
                new ProcessingAction<>(transactionNode.getData()),
                new FlowBuilder()
                        .then(new TvrTagValidationStep(tag, range))
                        .then(new TvrDeclineStep())
        );
    }

    public TvrValidationFlow(@NotNull Tag tag, @Nullable IntRange range) {
        this.tag = tag;
        this.range = range;
    }

}
