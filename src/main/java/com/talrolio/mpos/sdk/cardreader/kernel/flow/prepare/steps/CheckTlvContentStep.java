/*
 * Aborts the prepare flow when the PrepareState's templateData, the PDOL taken by StateFactory, is
 * null or has null content, and advances otherwise.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.PrepareState;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CheckTlvContentStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        Tlv tlv = ((PrepareState) transactionNode.getData()).templateData;
        // A null TLV and a TLV with null content are treated alike; empty but non-null content
        // still advances.
        if ((tlv != null ? tlv.getContent() : null) == null) {
            transactionNode.abort();
        } else {
            transactionNode.advance();
        }
    }
}
