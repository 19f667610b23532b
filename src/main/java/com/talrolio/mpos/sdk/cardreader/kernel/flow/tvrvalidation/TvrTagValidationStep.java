package com.talrolio.mpos.sdk.cardreader.kernel.flow.tvrvalidation;

import com.talrolio.mpos.sdk.cardreader.kernel.KernelTlvStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.response.checks.tags.tlvlookup.TlvLookupState;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up one tag in the lookup state; a match advances into the decline step, a mismatch
 * finishes the child without declining.
 */
public final class TvrTagValidationStep extends KernelTlvStep<TlvLookupState> {

    private final Tag tag;

    @Override
    public void onMatch(@Nullable Tlv tlv, @NotNull TransactionNode<TlvLookupState> transactionNode) {
        transactionNode.advance();
    }

    @Override
    public void onMismatch(@NotNull Tlv tlv, @NotNull TransactionNode<TlvLookupState> transactionNode) {
        transactionNode.finish();
    }

    @NotNull
    @Override
    public Tlv lookup(@NotNull TransactionNode<TlvLookupState> transactionNode) {
        // The lookup searches only the TLVs held by the lookup state, so tags dropped earlier by
        // filtering are never found.
        return transactionNode.getData()
                .findTlv(tag.getTag());
    }

    @NotNull
    @Override
    public String getName() {
        return "TVRFlowValidationTagStep";
    }

    public TvrTagValidationStep(@NotNull Tag tag, @Nullable IntRange range) {
        // Range and the constant 2 go to KernelTlvStep, which decides match or mismatch; their
        // meaning is defined there.
        super(range, null, 2);
        this.tag = tag;
    }
}
