/*
 * Sets extendedLoggingEnabled in the processing data when the candidate supports extended logging
 * and the kernel info's second flag bit is set. It advances in every case and only ever sets the
 * flag to true, never clearing it.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.OptionalFeatureData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ExtendedLoggingCheck implements TransactionStep {
    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        OptionalFeatureData optionalFeatureData = (OptionalFeatureData)node.getData();
        if (optionalFeatureData.extendedLoggingSupported) {
            KernelInfoData kernelInfoData = node.getProcessingData().getKernelInfoData();
            // Only the flag bit is checked here, so info data of three bytes or fewer, whose flag
            // byte reads as 0, leaves logging off.
            if (kernelInfoData != null && kernelInfoData.hasSecondBit) {
                node.getProcessingData().extendedLoggingEnabled = true;
            }
        }

        node.advance();
    }
}
