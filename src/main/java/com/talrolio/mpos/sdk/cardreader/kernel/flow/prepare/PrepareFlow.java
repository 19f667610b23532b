/*
 * Runs the prepare phase as a child flow whose PrepareState comes from the state provider, by
 * default a StateFactory. Six steps run in order: the flags are cleared and then checked, and the
 * flow aborts if there is no proprietary template. Initialization follows, the flow aborts if the
 * template data has no content, and finally an online cryptogram may be required when deferred
 * authorization is supported.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.PrepareState;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.StateFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.CheckFlagsStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.CheckTlvContentStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.ContinueOrAbortStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.InitializeStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.OnlineCryptogramStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps.ResetFlagsStep;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class PrepareFlow implements TransactionStep {
    /**
     * Builds the child flow's PrepareState; the private constructor accepts any FlowAction, while
     * the public one passes a new StateFactory.
     */
    private final FlowAction<PrepareState> stateProvider;

    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        transactionNode.startChild(this.stateProvider, new FlowBuilder()
                .then(new ResetFlagsStep())
                .then(new CheckFlagsStep())
                .then(new ContinueOrAbortStep())
                .then(new InitializeStep())
                .then(new CheckTlvContentStep())
                .then(new OnlineCryptogramStep()));
    }

    private PrepareFlow(@NotNull FlowAction<PrepareState> flowAction) {
        super();
        this.stateProvider = flowAction;
    }

    public PrepareFlow() {
        this(new StateFactory());
    }
}
