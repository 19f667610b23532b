/*
 * Walks every rule in FieldRules.rules and copies the values of tags that pass the rule's length
 * check into the matching processing-event records. Tags that fail the check leave their records
 * as they were, and the step advances the node either way.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.card.apdu.validation.rules.LengthRangeValidator;
import com.talrolio.mpos.sdk.card.apdu.validation.rules.TlvValidator;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.FieldRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.FieldRules;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent;

import org.jetbrains.annotations.NotNull;

public final class OptionalTagStep implements TransactionStep {

    @Override
    public void execute(Emitter emitter, Object input) {
        processTransaction((TransactionNode) input);
    }

    @Override
    public void processTransaction(@NotNull TransactionNode transactionNode) {
        // Copy each optional tag that passes its length check into the processing records.
        for (FieldRule optional : FieldRules.rules) {
            Tlv tlv = transactionNode.getProcessingData().findTlv(optional.format);
            if (tlv == null) {
                // A tag absent from the processing data still gets a Tlv built from the tag alone,
                // so it goes through the same length check as present tags.
                tlv = new Tlv(optional.format);
            }

            // A new validator is built per rule, bound to that rule's length range.
            TlvValidator optionalValidator = new TlvValidator(new LengthRangeValidator(optional.lengthRange), "OptionalCheckStep");
            if (optionalValidator.validate(tlv)) {
                ProcessingEvent.Record entry = transactionNode.getProcessingData().processingEvent().find(optional.format);
                // Tags with no matching processing-event record are skipped without error.
                if (entry != null) {
                    entry.setData(tlv.getContent());
                }
            }
        }

        transactionNode.advance();
    }
}
