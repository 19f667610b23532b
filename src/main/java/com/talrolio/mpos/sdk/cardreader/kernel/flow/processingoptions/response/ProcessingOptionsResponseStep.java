/*
 * Splits the Get Processing Options reply into a success path and an error path. A child flow
 * starts on the APDU from the TagPresenceStepInput. SuccessCheckStep runs first and finishes the
 * child flow when the status is successful. Otherwise GetProcessingOptionsErrorStep decides
 * between a retry and a failure.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data.TagPresenceStepInput;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response.error.GetProcessingOptionsErrorStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response.error.SuccessCheckStep;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ProcessingOptionsResponseStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    /**
     * Order matters: the error step fails every response that is not a retry case, including one
     * with no error. If it came first, it would fail successful responses.
     */
    @Override
    public final void run(@NotNull TransactionNode node) {
        // The node data is expected to be TagPresenceStepInput, as built by
        // ProcessingOptionsProvider; its response becomes the data seen by both child steps.
        node.startChild(
                new ProcessingAction<>(((TagPresenceStepInput) node.getData()).getApdu()),
                new FlowBuilder()
                        .add(new SuccessCheckStep()) // Success check
                        .add(new GetProcessingOptionsErrorStep())); // Process errors
    }
}
