/*
 * Checks the Application File Locator in the looked-up TLV data. No length range goes to the
 * parent check step, only a LengthVerification. Once the check completes, the step clears the
 * processing state of the lookup output and then hands control back to the parent's onChecked.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.checks;

import com.talrolio.mpos.sdk.card.apdu.verification.length.LengthVerification;
import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AflLengthCheckStep extends TlvCheckStep<TlvLookupStepOutput> {

    @Override
    @NotNull
    public final Tlv lookup(@NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The AFL is found by its raw tag value in the lookup output, which TlvFilterStep supplies
        // when this step runs inside its child flows.
        return node.getData().findTlv(Tag.APPLICATION_FILE_LOCATOR_AFL.getTag());
    }

    @Override
    @NotNull
    public final String describe() {
        return "ApplicationFileLocatorLengthCheck";
    }

    /**
     * No length range is passed to the parent constructor; the AFL is found through lookup, and its
     * length is checked by LengthVerification.
     */
    public AflLengthCheckStep() {
        super(null, new LengthVerification());
    }

    @Override
    public final void onChecked(@Nullable Tlv data, @NotNull TransactionNode<TlvLookupStepOutput> node) {
        // The reset comes before the parent's onChecked, so anything the parent does next already
        // sees the cleared processing state.
        node.getData().processingState.reset();
        super.onChecked(data, node);
    }
}
