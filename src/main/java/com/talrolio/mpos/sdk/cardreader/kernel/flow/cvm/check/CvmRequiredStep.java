/*
 * Decides whether cardholder verification applies. If the capabilities require CVM, or the first
 * byte of byteInfo has bit 8 or bit 7 set, it processes the CVM result and advances. In every
 * other case it finishes without advancing.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvm.check;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.CvmState;
import com.talrolio.mpos.sdk.handler.HandlerChain;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CvmRequiredStep implements TransactionStep {
    @Override
    public final void handle(HandlerChain handlerChain, Object input) {
        execute((TransactionNode) input);
    }

    @Override
    public final void execute(@NotNull TransactionNode transactionNode) {
        if (((CvmState) transactionNode.getData()).capabilities.isCvmRequired()) {
            finishCvm(transactionNode);
        } else if (((CvmState) transactionNode.getData()).byteInfo.isFirstByteBit8Set() || ((CvmState) transactionNode.getData()).byteInfo.isFirstByteBit7Set()) {
            finishCvm(transactionNode);
        } else {
            transactionNode.finish();
        }
    }

    /**
     * Both positive branches share this path, and the CVM result is processed before the node
     * advances.
     */
    private static void finishCvm(TransactionNode<CvmState> transactionNode) {
        transactionNode.getData().cvmResult.process();
        transactionNode.advance();
    }
}
