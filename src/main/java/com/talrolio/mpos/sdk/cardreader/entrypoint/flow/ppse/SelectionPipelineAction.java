/*
 * Starts a child flow whose state comes from a provider of PpseCombinations, by default a
 * CandidateStateProvider, and whose steps are PpseSelectStep followed by CombinationListAction.
 * The public constructor wires in the default provider, and the private one accepts any provider;
 * handle just casts its argument and calls process.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse;

import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.result.PpseCombinations;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.PpseSelectStep;
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.select.combination.CombinationListAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class SelectionPipelineAction implements TransactionStep {
    private final FlowAction<PpseCombinations> provider;

    public SelectionPipelineAction() {
        this(new CandidateStateProvider());
    }

    @Override
    public void handle(Emitter emitter, Object obj) {
        process((TransactionNode) obj);
    }

    private SelectionPipelineAction(@NotNull FlowAction<PpseCombinations> flowAction) {
        this.provider = flowAction;
    }

    @Override
    public final void process(@NotNull TransactionNode node) {
        // A new FlowBuilder and new step objects are made on each call, and the append order makes
        // the PPSE select run before the candidate list is built from its response.
        node.startChild(this.provider, new FlowBuilder().append(new PpseSelectStep()).append(new CombinationListAction()));
    }
}
