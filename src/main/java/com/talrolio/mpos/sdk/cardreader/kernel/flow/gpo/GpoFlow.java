/*
 * Runs the GPO phase as a child flow of the current node, with the child's state built by a
 * TransactionParamsStep. Four steps run in fixed order: processing data is reset, the stored data
 * record is read or skipped, processing options are handled, then card authentication. The reset
 * runs first so the later steps start from freshly reset processing data.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.CardAuthenticationStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.ResetProcessingStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord.ReadRecordDispatchStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.ProcessingOptionsStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transactionparams.TransactionParamsStep;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class GpoFlow implements TransactionStep {
    @NotNull
    private final TransactionParamsStep stateFactory;

    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        // A new FlowBuilder and new step instances are created on every run, so no step objects
        // are shared between runs.
        transactionNode.startChild(this.stateFactory, new FlowBuilder()
                .then(new ResetProcessingStep())
                .then(new ReadRecordDispatchStep())
                .then(new ProcessingOptionsStep())
                .then(new CardAuthenticationStep()));
    }

    private GpoFlow(@NotNull TransactionParamsStep transactionParamsStep) {
        super();
        this.stateFactory = transactionParamsStep;
    }

    public GpoFlow() {
        this(new TransactionParamsStep());
    }
}
