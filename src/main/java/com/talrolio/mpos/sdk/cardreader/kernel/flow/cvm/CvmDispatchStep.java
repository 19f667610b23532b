/*
 * Starts cardholder verification for a transaction that has card data. It opens a child flow whose
 * data comes from the held FlowAction and which runs the CVM-required check and then the online
 * PIN step. The public constructor passes a ProcessingDataFactory as that action, and the private
 * constructor only stores it.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.CvmState;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ProcessingDataFactory;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.CvmRequiredStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check.pin.OnlinePinStep;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CvmDispatchStep implements TransactionStep {
    /**
     * One action instance is shared by every child flow this step starts, across all calls to
     * execute.
     */
    private final FlowAction<CvmState> chain;

    public CvmDispatchStep() {
        this(new ProcessingDataFactory());
    }

    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        // Without card data no cardholder verification can be chosen, so the flow fails.
        if (transactionNode.getProcessingData().cardData() == null) {
            transactionNode.fail();
            return;
        }
        // Order matters here: CvmRequiredStep either finishes the child flow when no verification
        // applies or advances into OnlinePinStep.
        FlowBuilder build = new FlowBuilder().nextStep(new CvmRequiredStep()).nextStep(new OnlinePinStep());
        transactionNode.startChild(this.chain, build);
    }

    private CvmDispatchStep(@NotNull FlowAction<CvmState> chain) {
        this.chain = chain;
    }
}
