package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.card.cardauth.checks.lookup.TlvLookup;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionActions;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks that signed dynamic application data is present, and prompts for another card when it is
 * not.
 */
public final class SignedDynamicDataCheckStep extends TlvCheckStep<TlvLookup> {

    @Override
    @NotNull
    public final Tlv lookup(@NotNull TransactionNode<TlvLookup> node) {
        return node.getData().findTlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.getTag());
    }

    @Override
    @NotNull
    public final String describe() {
        return "SignedDynamicApplicationDataCheck";
    }

    /**
     * Unlike the cryptogram check, a missing value here asks the user to insert, swipe or try
     * another card.
     */
    @Override
    public final void onMissing(@NotNull Tlv data, @NotNull TransactionNode<TlvLookup> node) {
        TransactionActions.Companion.endTransaction(node, ResultCodes.CARD_DATA_ERROR,
                UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD, false, 4);
    }

    /**
     * With no verification passed, this step tests presence only.
     */
    public SignedDynamicDataCheckStep() {
        super(null, null, 3);
    }

    @Override
    public final void onChecked(@Nullable Tlv data, @NotNull TransactionNode<TlvLookup> node) {
        node.advance();
    }
}
