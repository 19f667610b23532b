/*
 * Sets bit 4 of the first card-flag byte, then uses the KernelFlowData held by the node to decide
 * whether usage-control checks apply. Without usage control or an issuer country code, it marks
 * the processing data not applicable. With both present, a terminal valid for non-ATM use and a
 * mapped transaction type runs the mapped step in a child flow and returns. An unmapped type just
 * advances, and a terminal not valid for non-ATM use gets the fifth byte-info bit set before
 * advancing.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags.CvmFlagsCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags.FlagsState;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags.HexEncodedAction;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags.PaymentFlagCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelFlowData;
import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class TransactionTypeDispatch implements TransactionStep {
    /**
     * Only these two types are mapped; get returns null for every other type, and that null skips
     * the child flow.
     */
    private final Map<TransactionType, TransactionStep> dispatchers=MapsKt.mapOf(
            TuplesKt.to(TransactionType.PURCHASE, new CvmFlagsCheck()),
            TuplesKt.to(TransactionType.PURCHASE_WITH_CASHBACK, new PaymentFlagCheck())
    );

    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        // This bit is set before any branching, so it holds even when the checks end up not
        // applicable.
        node.processingData().cardFlags().firstByte.setBitValue(ByteInfo.BitIndex.FOURTH,true);

        KernelFlowData kernelFlow = (KernelFlowData) node.getData();
        boolean domesticPresent = !kernelFlow.usageControl.isEmpty();
        boolean internPresent = kernelFlow.issuerCountryCode!=null;
        if(domesticPresent && internPresent) {
            TransactionStep step = dispatchers.get(((KernelFlowData)node.getData()).transactionType);
            if (((KernelFlowData)node.getData()).usageControl.validForNonAtmTerminals) {
                // For a mapped type, the check runs in a child flow whose data is the FlagsState
                // built by HexEncodedAction.
                // The child flow's end lets this flow go on.
                if(step!=null) {
                    node.startChild(new HexEncodedAction((KernelFlowData) node.getData()), new FlowBuilder().mergeWith(step));
                    return;
                }
            } else
                node.processingData().byteInfoFlags().setFifthBit(true);
        } else
            node.processingData().notApplicable = true;
        // Reached on every path except a started child flow, which returns early.
        node.advance();
    }
}
