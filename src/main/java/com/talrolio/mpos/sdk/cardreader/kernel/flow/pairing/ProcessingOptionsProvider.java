/*
 * Builds the input for the Get Processing Options child flow. The card response is fixed when the
 * provider is constructed, and create pairs it with the reader indicators from the node's
 * processing data in a TagPresenceStepInput.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.pairing;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data.TagPresenceStepInput;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.jetbrains.annotations.NotNull;

public final class ProcessingOptionsProvider implements FlowAction {
    /**
     * Fixed at construction; create never reads the card response from the node.
     */
    private final ApduResponse2 response;

    public ProcessingOptionsProvider(@NotNull ApduResponse2 response) {
        this.response = response;
    }

    @Override
    public final Object create(TransactionNode node) {
        ProcessingData data = node.getProcessingData();
        // ProcessingOptionsResponseStep and AipBitSetStep later read this object through getApdu
        // and getProcessing.
        return new TagPresenceStepInput(response, data.getReaderIndicators());
    }
}
