package com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.CheckLengthStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.checks.AflLengthCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram.ApplicationCryptogramRouteStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cardauth.cryptogram.SignedDynamicDataCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.afl.ApplicationFileLocatorStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.card.cardauth.checks.length.TagLengthCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq.TlvFilterStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams.TransactionParameters;
import com.talrolio.mpos.sdk.chain.Chain;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

/**
 * Checking qualifiers
 *
 * Unless cardholder activation was already performed or the transaction is online,
 * the card data is checked directly, except when ODA for online authorisation is
 * supported and was performed without authentication data. Otherwise the card
 * response is required before the application cryptogram is checked.
 */
public final class CardAuthenticationStep implements TransactionStep {

    @Override
    public final void handle(Chain chain, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        boolean isCardholderActivationAlreadyPerformed = node.getProcessingData().getAuthenticationStatus().cardholderActivationPerformed;
        // The node data must be TransactionParameters; a cast failure surfaces here.
        boolean isOnlineTransaction = ((TransactionParameters) node.getData()).online;
        // Offline transactions with no prior cardholder activation take the card-data checks,
        // unless ODA for online authorisation is supported, ODA was performed, and no
        // authentication data is present.
        if (!isCardholderActivationAlreadyPerformed && !isOnlineTransaction) {
            boolean odaForOnlineAuthorisationSupported = ((TransactionParameters) node.getData()).qualifiers
                    .isOdaForOnlineAuthorisationSupported();
            boolean odaPerformed = node.getProcessingData().getAuthenticationStatus().odaPerformed;
            byte[] authenticationData = node.getProcessingData().getAuthenticationData();
            // If any single condition holds (ODA for online authorisation unsupported, ODA not
            // performed, or authentication data present), the card-data check chain runs.
            if (!odaForOnlineAuthorisationSupported || !odaPerformed || authenticationData != null) {
                node.startChild(new TlvFilterStep(),
                        new FlowBuilder()
                                .add(new TagLengthCheckStep(Tag.APPLICATION_CRYPTOGRAM, cryptogramRange))
                                .add(new SignedDynamicDataCheckStep())
                                .add(new CheckLengthStep())
                                .add(new ApplicationFileLocatorStep())
                                .add(new AflLengthCheckStep()));
                return;
            }
        }
        // Without a card response the cryptogram cannot be routed, so the transaction fails.
        if (node.getProcessingData().cardResponse == null) {
            node.fail();
            return;
        }
        node.startChild(
                new ProcessingAction<>(node.getProcessingData()),
                new FlowBuilder()
                        .add(new ApplicationCryptogramRouteStep()));
    }

    /**
     * The application cryptogram must be exactly 8 bytes.
     */
    private final IntRange cryptogramRange = new IntRange(8, 8);
}
