/*
 * Requires the application cryptogram in the looked-up TLV data. If the parent check step reports
 * it missing, the transaction finishes with a card data error. If it reports it checked, the node
 * advances to the next step of the filter flow.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplicationCryptogramCheckStep extends TlvCheckStep<TlvLookupStepOutput> {

    @Override
    @NotNull
    public final Tlv lookup(@NotNull TransactionNode<TlvLookupStepOutput> node) {
        return node.getData().findTlv(Tag.APPLICATION_CRYPTOGRAM.getTag());
    }

    @Override
    @NotNull
    public final String describe() {
        return "IsApplicationCryptogramPresentStep";
    }

    @Override
    public final void onMissing(@NotNull Tlv data, @NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The flow ends with CARD_DATA_ERROR and no UI message, unlike the signed dynamic data
        // check, which also asks for another card.
        node.finish(ResultCodes.CARD_DATA_ERROR);
    }

    public ApplicationCryptogramCheckStep() {
        super();
    }

    @Override
    public final void onChecked(@Nullable Tlv data, @NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The parent's onChecked is not called, so advancing is the only effect of a successful
        // check.
        node.advance();
    }
}
