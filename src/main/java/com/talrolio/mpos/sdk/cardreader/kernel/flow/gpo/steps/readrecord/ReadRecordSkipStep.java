/*
 * Fills ReadRecordStep's hooks so that its execute sends only the 83 template: no extra data,
 * reference 0, and a command built from getTemplateContent.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams.TransactionParameters;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import org.jetbrains.annotations.NotNull;

/**
 * Sends GET PROCESSING OPTIONS without stored data: only the command template (83) with the PDOL
 * related data.
 */
public final class ReadRecordSkipStep extends ReadRecordStep {
    @Override
    protected final void loadData() {
        // Clears any stored data so getAdditionalData yields an empty array.
        setData(null);
    }

    @Override
    protected final int getReference() {
        return 0;
    }

    @Override
    @NotNull
    protected final ApduResponse sendCommand() {
        // Wraps the PDOL related data in tag 83; when the card gave no PDOL, the template has no
        // content.
        return node.getCardCommands().getProcessingOptions(new Tlv(Tag.COMMAND_TEMPLATE.getTag(), getTemplateContent()).toByteArray());
    }

    public ReadRecordSkipStep(@NotNull TransactionNode<TransactionParameters> transactionNode) {
        super(transactionNode);
    }
}
