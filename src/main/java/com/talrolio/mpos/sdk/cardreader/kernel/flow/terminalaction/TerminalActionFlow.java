/*
 * Runs terminal action analysis on a transaction node by starting a child flow fed by a
 * TerminalActionAnalysisDataProvider and five rule steps. There is no skip path, so every handle
 * call starts the child. Each rule reads the same TerminalActionAnalysisData from the node. It
 * then either calls advance or ends in decline, goOnline, switchInterface or onPidLimitReached.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules.AacDecisionRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules.ExpiredCardRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules.NotEffectiveYetRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules.ServiceOrExceptionRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.rules.TransactionCertificateRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data.TerminalActionAnalysisDataProvider;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class TerminalActionFlow implements TransactionStep {

    @NotNull
    private final FlowAction<TerminalActionAnalysisData> dataSource;

    public TerminalActionFlow() {
        this(new TerminalActionAnalysisDataProvider());
    }

    @Override
    public final void onEmit(Emitter emitter, Object value) {
        // The emitted value is cast, so a value that is not a TransactionNode throws
        // ClassCastException.
        handle((TransactionNode) value);
    }

    private TerminalActionFlow(@NotNull FlowAction<TerminalActionAnalysisData> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void handle(@NotNull TransactionNode transactionNode) {
        // Order matters. The AAC rule is added first and the not-effective-yet rule last, so data
        // that would trip both the AAC and expiry checks reaches AacDecisionRule first.
        transactionNode.startChild(dataSource, new FlowBuilder()
                .add(new AacDecisionRule())
                .add(new TransactionCertificateRule())
                .add(new ServiceOrExceptionRule())
                .add(new ExpiredCardRule())
                .add(new NotEffectiveYetRule()));
    }

}
