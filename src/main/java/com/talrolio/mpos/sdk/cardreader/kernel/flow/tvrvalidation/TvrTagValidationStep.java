package com.talrolio.mpos.sdk.cardreader.kernel.flow.tvrvalidation;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up one tag in the lookup state; a missing tag or one of a length outside the range
 * advances into the decline step, a tag that passes finishes the child without declining.
 */
public final class TvrTagValidationStep extends TlvCheckStep<TlvLookupStepOutput> {

    private final Tag tag;

    @Override
    public void onMissing(@NotNull Tlv tlv, @NotNull TransactionNode<TlvLookupStepOutput> transactionNode) {
        transactionNode.advance();
    }

    @Override
    public void onChecked(@Nullable Tlv tlv, @NotNull TransactionNode<TlvLookupStepOutput> transactionNode) {
        transactionNode.finish();
    }

    @NotNull
    @Override
    public Tlv lookup(@NotNull TransactionNode<TlvLookupStepOutput> transactionNode) {
        // The lookup searches only the TLVs held by the lookup state, so tags dropped earlier by
        // filtering are never found.
        return transactionNode.getData()
                .findTlv(tag.getTag());
    }

    @NotNull
    @Override
    public String describe() {
        return "TVRFlowValidationTagStep";
    }

    public TvrTagValidationStep(@NotNull Tag tag, @Nullable IntRange range) {
        // The range goes to TlvCheckStep, which checks the length against it.
        super(range);
        this.tag = tag;
    }
}
