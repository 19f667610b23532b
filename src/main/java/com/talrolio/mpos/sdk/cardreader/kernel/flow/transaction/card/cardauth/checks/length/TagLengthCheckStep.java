/*
 * A TlvCheckStep bound to one tag. The length range goes to the base class, and lookup supplies
 * the TLV carrying that tag from the node's lookup output.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.card.cardauth.checks.length;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/** Checks that [tag] is in the card's answer with a length in the range; otherwise a card data error. */
public final class TagLengthCheckStep extends TlvCheckStep<TlvLookupStepOutput> {
    private final Tag tag;

    public TagLengthCheckStep(@NotNull Tag tag, @NotNull IntRange range) {
        super(range);
        this.tag = tag;
    }

    @Override
    @NotNull
    public Tlv lookup(@NotNull TransactionNode<TlvLookupStepOutput> node) {
        // Searches by the tag's string form, the same text that describe prints.
        return node.getData().findTlv(tag.getTag());
    }

    @Override
    @NotNull
    public String describe() {
        // For example, a tag whose string is 9F36 gives TagLengthCheckStep[9F36].
        return "TagLengthCheckStep[" + tag.getTag() + "]";
    }
}
