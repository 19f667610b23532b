/*
 * Checks the offline balance entry found by an earlier TLV lookup. The node's data must be a
 * TlvLookupStepOutput; the balance TLV is fetched by its tag and its length is compared with a
 * fixed expected length. A mismatch ends the transaction with a card data error, otherwise the
 * node advances.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class CheckLengthStep implements TransactionStep {
    /**
     * Set to 6 by the constructor; the balance TLV's length must equal it whenever its content is
     * present.
     */
    private final int expectedLength;

    @Override
    public final void accept(Emitter emitter, Object data) {
        // The payload must be a TransactionNode, otherwise the cast throws ClassCastException.
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        TlvLookupStepOutput tlvData = (TlvLookupStepOutput) transactionNode.getData();
        Tag tag = Tag.OFFLINE_BALANCE_FOR_D_PAS;
        Tlv balanceTlv = tlvData.findTlv(tag.getTag());
        boolean contentMissing = (balanceTlv.getContent() == null);
        // With null content the length is ignored, so a TLV of length 4 and no content still
        // advances.
        boolean lengthMatches = balanceTlv.getLength() == this.expectedLength;
        tag.getTag();
        balanceTlv.getLength();
        // Fails only when a balance is present but has an unexpected length
        if (!contentMissing && !lengthMatches) {
            transactionNode.finish(ResultCodes.CARD_DATA_ERROR);
        } else {
            transactionNode.advance();
        }
    }

    public CheckLengthStep() {
        super();
        this.expectedLength = 6;
    }
}
