/*
 * Checks that the card in use matches an expected card identity. When a previous card is recorded,
 * its raw data must equal the ODA data's raw bytes before the card ID check runs. Otherwise the
 * card ID check runs only when the processing data requires it, and with neither condition the
 * node simply advances. Every failure goes through abort, which sets the third flag bit and
 * finishes the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.verification;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.pipeline.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class CardIdCheckStep implements TransactionStep {

    @Override
    public void handle(Emitter emitter, Object value) {
        run((TransactionNode) value);
    }

    @Override public void run(@NotNull TransactionNode transactionNode) {
        ProcessingData processingData = transactionNode.getProcessingData();
        // The previous-card path takes precedence; cardIdCheckRequired is not consulted when a
        // previous card exists.
        if(processingData.hasPreviousCard) {
            byte[] processingDataCardId =  transactionNode.getProcessingData().getPreviousCardData().rawData;
            byte[] odaCardId = ((OfflineDataAuthenticationData)transactionNode.getData()).rawData;
            // Arrays.equals needs the same length and the same bytes; two null arrays also compare
            // equal.
            boolean reflectiveVruEqual = Arrays.equals(processingDataCardId, odaCardId);
            byte[] odaCardIdContent = ((OfflineDataAuthenticationData)transactionNode.getData()).rawData;
            byte[] processingDataCardIdContent = transactionNode.getProcessingData().getPreviousCardData().rawData;
            if(reflectiveVruEqual) {
                checkCardId(transactionNode);
            }else  {
                abort(transactionNode);
            }
            return;
        }
        if(processingData.cardIdCheckRequired) {
            checkCardId(transactionNode);
            return;
        }
        transactionNode.advance();
    }

    private static void checkCardId(TransactionNode<OfflineDataAuthenticationData> transactionNode) {
        ProcessingData processingData = transactionNode.getProcessingData();
        Tlv cardIdTlv = processingData.getTlv(Tag.CARD_ID.getTag());
        byte[] tlv = null;
        if(cardIdTlv != null) {
            tlv = cardIdTlv.getContent();
        }
        KernelInfoData kernelInfoData = processingData.getKernelInfoData();

        byte[] kernalInfoCardId = null;
        if(kernelInfoData != null) {
            kernalInfoCardId = kernelInfoData.payload;
        }

        final boolean cardIdsMatch;
        // If either the CARD_ID TLV or the kernel info payload is absent, the IDs count as
        // different and the node aborts.
        if(tlv != null && kernalInfoCardId != null) {
            cardIdsMatch = Arrays.equals(kernalInfoCardId, tlv);
        } else {
            cardIdsMatch = false;
        }

        if(cardIdsMatch) {
            transactionNode.advance();
        } else {
            abort(transactionNode);
        }
    }

    /**
     * Shared failure path for both checks; the node finishes rather than advances, so later steps
     * do not run.
     */
    private static void abort(TransactionNode<OfflineDataAuthenticationData> transactionNode) {
        transactionNode.getProcessingData().getByteInfoFlags().enableThirdBit();
        transactionNode.finish();
    }

}
