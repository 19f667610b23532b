/*
 * Lets the flow continue only when the processing data's content TLV holds exactly the single byte
 * 2 and kernel info data is present with more than three bytes. Otherwise it records a finished
 * outcome with no error and finishes the node instead of advancing.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class ContentTagCheck implements TransactionStep {
    private final byte tagValue = (byte)2;

    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        ProcessingData processingData = node.getProcessingData();
        Tlv tlv = processingData.getContentTlv();
        KernelInfoData kernelInfoData = processingData.getKernelInfoData();
        if (tlv != null) {
            tlv.getContent();
        }

        if (tlv != null) {
            byte[] content = tlv.getContent();
            // Arrays.equals requires equal length, so content {0x02, 0x00} or an empty value fails
            // just as a missing TLV does.
            if (content != null && Arrays.equals(content, new byte[] {this.tagValue}) && kernelInfoData != null && kernelInfoData.hasData) {
                node.advance();
                return;
            }
        }

        ProcessingData.Outcome outcome = processingData.outcome;
        // The error is cleared before finishing, so the outcome of this stop carries no error.
        outcome.error = null;
        outcome.finished = true;
        node.finish();
    }
}
