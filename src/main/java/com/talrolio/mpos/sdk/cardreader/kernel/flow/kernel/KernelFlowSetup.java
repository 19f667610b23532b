/*
 * Attaches the kernel checks to a running transaction: execute starts a child flow on the given
 * node, passing the stored FlowAction as the child's handler and a flow of six steps merged in a
 * fixed order. handle is the chain entry point and only casts its data to a TransactionNode before
 * calling execute. The public constructor supplies a KernelRequestFactory as the handler, and the
 * private one stores whichever handler it is given.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.EffectiveDateCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.ExpiryDateCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.HashListCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.TagPresenceCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.TransactionTypeDispatch;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.VersionNumberCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelFlowData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelRequestFactory;
import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the kernel checks as a child flow of the current node.
 */
public final class KernelFlowSetup implements TransactionStep {
    /**
     * Handler passed to startChild together with the check flow; it is fixed at construction and
     * shared by every execute call on this instance.
     */
    @NotNull
    private final FlowAction<KernelFlowData> handler;

    @Override
    public void handle(ChainContext context, Object data) {
        // Data that is not a TransactionNode makes this cast throw ClassCastException.
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        // Merge order is run order: TagPresenceCheck calls finish instead of advance when either
        // required tag is missing, so VersionNumberCheck and ExpiryDateCheck only get their turn
        // once it advances.
        node.startChild(
                handler,
                new FlowBuilder()
                        .mergeWith(new TransactionTypeDispatch())
                        .mergeWith(new EffectiveDateCheck())
                        .mergeWith(new HashListCheck())
                        .mergeWith(new TagPresenceCheck())
                        .mergeWith(new VersionNumberCheck())
                        .mergeWith(new ExpiryDateCheck())
        );
    }

    public KernelFlowSetup() {
        this(new KernelRequestFactory());
    }

    private KernelFlowSetup(@NotNull FlowAction<KernelFlowData> handler) {
        this.handler = handler;
    }
}
