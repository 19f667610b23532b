/*
 * Requires Signed Dynamic Application Data in the looked-up TLV data. A missing tag finishes the
 * transaction with a card data error and a request to insert, swipe or try another card. A checked
 * tag advances the node. CardAuthenticationStep runs it right after the application cryptogram
 * length check, which uses the range 8..8.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignedDynamicDataCheckStep extends TlvCheckStep<TlvLookupStepOutput> {

    @Override
    @NotNull
    public final Tlv lookup(@NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The tag is matched by its raw tag value in the output of the TLV filter step.
        return node.getData().findTlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.getTag());
    }

    @Override
    @NotNull
    public final String describe() {
        return "SignedDynamicApplicationDataCheck";
    }

    @Override
    public final void onMissing(@NotNull Tlv data, @NotNull TransactionNode<TlvLookupStepOutput> node) {
        // Unlike the cryptogram presence check, this outcome also carries a UI message identifier,
        // so the customer is prompted to present the card again or use another card.
        node.finish(ResultCodes.CARD_DATA_ERROR, UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD);
    }

    public SignedDynamicDataCheckStep() {
        super();
    }

    @Override
    public final void onChecked(@Nullable Tlv data, @NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The parent's onChecked is skipped, so a present tag does nothing but advance.
        node.advance();
    }
}
