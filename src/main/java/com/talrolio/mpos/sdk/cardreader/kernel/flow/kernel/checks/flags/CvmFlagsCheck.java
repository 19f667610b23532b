/*
 * Reads the FlagsState carried by the node, sets the fifth bit of the byte info flags when usage
 * control allows neither goods nor services for the transaction's domestic or international scope,
 * then advances the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags;

import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;

import org.jetbrains.annotations.NotNull;

public final class CvmFlagsCheck implements TransactionStep {
    @Override
    public void handle(ChainContext context, Object data) {
        // The chain passes the node as untyped data, so any other object fails this cast.
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        FlagsState flags = (FlagsState) node.getData();
        ByteInfoFlags byteFlags = node.processingData().byteInfoFlags();
        boolean cvmForbidden;
        // Only the pair matching the scope counts: a domestic transaction with domestic goods
        // false and services true leaves cvmForbidden false.
        if(flags.domestic)
            cvmForbidden = !flags.usageControl.validForDomesticGoods && !flags.usageControl.validForDomesticServices;
        else cvmForbidden = !flags.usageControl.validForInternationalGoods && !flags.usageControl.validForInternationalServices;
        byteFlags.setFifthBit(cvmForbidden);
        // Advancing only after the bit is written means later steps see this result.
        node.advance();
    }
}
