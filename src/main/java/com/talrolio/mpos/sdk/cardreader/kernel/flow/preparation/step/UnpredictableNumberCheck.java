/*
 * Fills the snapshot record for the unpredictable number tag with the processing data's
 * unpredictable number. It advances only when that record exists and its request status equals 4,
 * and every other case aborts the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.ProcessingSnapshot;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent;

import org.jetbrains.annotations.NotNull;

public final class UnpredictableNumberCheck implements TransactionStep {
    /**
     * This is compared by equality with request.status, so a status of 3 or 5 aborts just as a
     * missing record does.
     */
    private final int expectedStatus = 4;
    private final String unpredictableTag;

    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        ProcessingSnapshot sh = (ProcessingSnapshot)node.getData();
        ProcessingEvent.Record fieldData = sh.transactionData.find(this.unpredictableTag);
        if (fieldData != null) {
            if (fieldData.request.status == this.expectedStatus) {
                fieldData.setData(node.getProcessingData().getUnpredictableNumber());
                node.advance();
                return;
            }

            node.abort();
        } else {
            node.abort();
        }

    }

    public UnpredictableNumberCheck() {
        Tag unpredictableTag = Tag.UNPREDICTABLE_NUMBER;
        // The lookup key is the string form of Tag.UNPREDICTABLE_NUMBER and is fixed at
        // construction.
        this.unpredictableTag = unpredictableTag.getTag();
    }

}
