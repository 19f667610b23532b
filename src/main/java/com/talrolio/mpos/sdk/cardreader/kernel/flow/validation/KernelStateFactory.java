/*
 * Creates a new ProcessingSnapshot over the node's processing data on each call. KernelFlowAction
 * passes this factory to supply the data its preparation steps read.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.validation;

import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

public final class KernelStateFactory implements FlowAction {
    @Override
    public final Object create(TransactionNode node) {
        return new ProcessingSnapshot(node.getProcessingData());
    }
}
