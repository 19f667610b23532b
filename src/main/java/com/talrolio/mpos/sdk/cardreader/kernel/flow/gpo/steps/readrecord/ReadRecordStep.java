package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord;

import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect;
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse;
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams.TransactionParameters;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;
import com.talrolio.mpos.sdk.transaction.tlv.DataObjectListKt;
import com.talrolio.mpos.sdk.transaction.tlv.TransactionTlvFactoryKt;

import org.jetbrains.annotations.NotNull;

/**
 * Sends GET PROCESSING OPTIONS with the PDOL related data (the values the card's PDOL asks for),
 * keeps the card's answer in the processing data and goes on.
 */
abstract class ReadRecordStep {
    @NotNull
    protected final TransactionNode<TransactionParameters> node;
    private Tlv data;

    ReadRecordStep(@NotNull TransactionNode<TransactionParameters> node) {
        this.node = node;
    }

    /** Sets the data sent after the template, through [setData]. */
    protected abstract void loadData();

    /** The reference of the data sent. */
    protected abstract int getReference();

    @NotNull
    protected abstract ApduResponse sendCommand();

    protected final void setData(Tlv data) {
        this.data = data;
    }

    /** The data set by [loadData], empty when there is none. */
    @NotNull
    protected final byte[] getAdditionalData() {
        return data != null && data.getContent() != null ? data.toByteArray() : new byte[0];
    }

    /** The PDOL related data: terminal and transaction values in the lengths the card's PDOL names. */
    @NotNull
    protected final byte[] getTemplateContent() {
        ProprietaryTemplateDataSelect template = node.getFlowData().getSelectedResponse().fciTemplate.getFciProprietaryTemplate();
        Tlv pdol = template != null ? template.getPdol() : null;
        if (pdol == null || pdol.getContent() == null) {
            return new byte[0];
        }
        ProcessingData processingData = node.getProcessingData();
        return DataObjectListKt.dolData(pdol.getContent(), tag -> {
            if (tag.equals(Tag.UNPREDICTABLE_NUMBER.getTag())) {
                return processingData.getUnpredictableNumber();
            }
            if (tag.equals(Tag.TERMINAL_TRANSACTION_QUALIFIERS.getTag())) {
                return node.getData().qualifiers.toByteArray();
            }
            if (tag.equals(Tag.TERMINAL_COUNTRY_CODE.getTag())) {
                return HexExtensionsKt.hexToByteArray(node.getConfig().getTerminalConfiguration().getCountryCode());
            }
            Tlv tlv = TransactionTlvFactoryKt.createTlv(node.getTransactionData(), tag);
            if (tlv == null) {
                tlv = processingData.findTlv(tag);
            }
            return tlv != null ? tlv.getContent() : null;
        });
    }

    public final void execute() {
        loadData();
        node.getProcessingData().signedData = getTemplateContent();
        ApduResponse2 response = (ApduResponse2) sendCommand();
        node.getProcessingData().cardResponse = response;
        if (response.isSuccessful()) {
            node.getProcessingData().addTlvs(response.getParsedData().tlvs);
        }
        node.advance();
    }
}
