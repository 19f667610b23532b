/*
 * Turns on data storage in the processing data when the candidate supports it and the kernel info
 * data is complete, then always advances. If either condition is false, the flag is left as it was
 * rather than reset to false.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.OptionalFeatureData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class DataStorageCheck implements TransactionStep {
    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        OptionalFeatureData optionalFeatureData = (OptionalFeatureData)node.getData();
        if (optionalFeatureData.dataStorageSupported) {
            KernelInfoData kernelInfoData = node.getProcessingData().getKernelInfoData();
            // isComplete requires the first flag bit, a nonzero count and a nonzero third byte, so
            // present data alone is not enough.
            if (kernelInfoData != null && kernelInfoData.isComplete) {
                node.getProcessingData().dataStorageEnabled = true;
                node.getProcessingData().getKernelInfoData();
            }
        }

        node.advance();
    }
}
