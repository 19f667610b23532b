/*
 * Handles the card's reply to Get Processing Options. It takes the last card response from the
 * processing data and, if there is one, starts a child flow whose data ProcessingOptionsProvider
 * builds. The child flow runs in order: the response status checks, presence checks for the AIP,
 * ATC, issuer application data, cryptogram information data and card processing requirements, and
 * finally the AIP bit setting. A missing response aborts the node instead of failing it.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.pairing.ProcessingOptionsProvider;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.aip.AipBitSetStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container.TagPresenceStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.response.ProcessingOptionsResponseStep;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Processes the Get Processing Options response.
 *
 * Checking that AIP is present
 * Checking that APPLICATION_TRANSACTION_COUNTER_ATC is present
 * Checking that ISSUER_APPLICATION_DATA is present
 * Checking that CRYPTOGRAM_INFORMATION_DATA is present
 * Checking that CARD_PROCESSING_REQUIREMENTS_CPR is present
 *
 * AIP bit set
 */
public final class ProcessingOptionsStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        // The chain payload must be a TransactionNode; anything else throws ClassCastException
        // before run is reached.
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {

        // Fetch last response from card
        ApduResponse2 cardResponse = node.getProcessingData().cardResponse;

        if (cardResponse == null) {
            // The step aborts rather than fails and starts no child flow, so none of the presence
            // checks or the bit setting run.
            node.abort();
            return;
        }
        // Start flow to process GPO response
        node.startChild(
                new ProcessingOptionsProvider(cardResponse),
                new FlowBuilder<>()
                        .add(new ProcessingOptionsResponseStep()) // Process GPO response
                        .add(new TagPresenceStep(
                                Tag.APPLICATION_INTERCHANGE_PROFILE,
                                new IntRange(aipIndex, aipIndex)))
                        .add(new TagPresenceStep(
                                Tag.APPLICATION_TRANSACTION_COUNTER_ATC,
                                new IntRange(atcIndex, atcIndex)))
                        .add(new TagPresenceStep(
                                Tag.ISSUER_APPLICATION_DATA))
                        .add(new TagPresenceStep(
                                Tag.CRYPTOGRAM_INFORMATION_DATA,
                                new IntRange(cidIndex, cidIndex)))
                        .add(new TagPresenceStep(
                                Tag.CARD_PROCESSING_REQUIREMENTS_CPR,
                                new IntRange(cprIndex, cprIndex)))
                        .add(new AipBitSetStep()));
    }

    /**
     * Each index becomes a single-value IntRange for its presence check, so aipIndex 2 gives 2..2.
     * The ATC and CPR checks also use 2, and the issuer application data check gets no range at
     * all.
     */
    private final int aipIndex = 2;
    private final int atcIndex = 2;
    /**
     * This is the only index below 2, and it reaches the cryptogram information data check as the
     * range 1..1.
     */
    private final int cidIndex = 1;
    private final int cprIndex = 2;
}
