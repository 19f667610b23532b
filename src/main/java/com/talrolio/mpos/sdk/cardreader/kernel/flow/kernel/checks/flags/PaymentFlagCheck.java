/*
 * Runs in the child flow for purchases with cashback. It reads the FlagsState from the node's
 * data, sets the fifth byte-info bit when cashback is not allowed for the card's scope, then
 * advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.ApplicationUsageControl;
import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;

import org.jetbrains.annotations.NotNull;

public final class PaymentFlagCheck implements TransactionStep {
    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        FlagsState flags = (FlagsState) node.getData();
        ByteInfoFlags byteFlags = node.processingData().byteInfoFlags();
        boolean domestic = flags.domestic;
        ApplicationUsageControl aFlags = flags.domestic ? flags.usageControl : flags.usageControl;
        // The flag is written either way, so an allowed cashback clears a bit set earlier; for
        // example, an international card with internationalCashback true writes false.
        byteFlags.setFifthBit(!(domestic ? aFlags.domesticCashback : aFlags.internationalCashback));
        node.advance();
    }
}
