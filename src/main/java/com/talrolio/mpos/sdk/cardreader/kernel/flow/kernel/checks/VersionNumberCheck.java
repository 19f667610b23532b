package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelFlowData;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

/**
 * Sets TVR byte 2 bit 8 (card and terminal have different application versions) when the card's
 * application version number differs from the terminal's.
 */
public final class VersionNumberCheck implements TransactionStep {
    @Override
    public void execute(@NotNull TransactionNode node) {
        KernelFlowData data = (KernelFlowData) node.getData();
        if (!data.cardVersionNumber.equalsIgnoreCase(data.applicationVersionNumber)) {
            node.processingData().byteInfoFlags().secondByte.setBitValue(ByteInfo.BitIndex.EIGHTH, true);
        }
        node.advance();
    }
}
