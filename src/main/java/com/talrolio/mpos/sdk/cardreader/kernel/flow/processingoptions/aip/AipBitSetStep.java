/*
 * Runs last in the Get Processing Options child flow. It writes into the ByteInfoFlags shared
 * through the node's processing data and then advances. The floor limit value comes from the
 * TagPresenceStepInput built by ProcessingOptionsProvider, so the node data must still have that
 * type when this step runs.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processingoptions.aip;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data.TagPresenceStepInput;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;

import org.jetbrains.annotations.NotNull;

/**
 * Sets the eighth bit flag and copies the reader contactless floor limit
 * indicator into bit 8 of the fourth byte.
 */
public final class AipBitSetStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        ByteInfoFlags flag = node.getProcessingData().getByteInfoFlags();
        // Set every time, whatever the card response contained.
        flag.setEighthBit(true);
        boolean isContactlessFloorLimitExceeded = ((TagPresenceStepInput) node.getData()).getProcessing()
                .getReaderContactlessFloorLimitExceeded();

        // The boolean is passed straight through, so the bit follows the floor limit flag whether
        // it is true or false, unlike setEighthBit above, which is always given true.
        flag.fourthByte.setBitValue(ByteInfo.BitIndex.EIGHTH, isContactlessFloorLimitExceeded);
        node.advance();
    }
}
