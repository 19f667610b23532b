/*
 * Fills the snapshot's transaction records with values from the card processing data, one rule at
 * a time. It advances the node only once every rule in the list has been satisfied. Each rule's
 * format is the key for both the record lookup in the snapshot and the TLV lookup in processing
 * data. The first failure aborts the node immediately.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.preparation.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.FieldRule;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.FieldRules;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.validation.ProcessingSnapshot;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent;
import com.talrolio.mpos.sdk.transaction.processing.record.TlvRequest;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TagRequirementCheck implements TransactionStep {
    /**
     * Rules are checked in list order, and the no-arg constructor uses FieldRules.rules. An empty
     * list makes run advance at once.
     */
    private final List<FieldRule> requirements;

    // Copies each required value from the card data into its record; aborts on the first missing or rejected one.
    @Override
    public final void run(@NotNull TransactionNode node) {
        ProcessingSnapshot sh = (ProcessingSnapshot)node.getData();
        Iterator<FieldRule> iterator = this.requirements.iterator();

        while(iterator.hasNext()) {
            FieldRule requirement = iterator.next();
            ProcessingEvent.Record fieldData = sh.transactionData.find(requirement.format);
            Tlv tlv = node.getProcessingData().findTlv(requirement.format);
            byte[] data;
            if (tlv != null) {
                data = tlv.getContent();
            } else {
                data = null;
            }

            int status;
            // Any one failure aborts: no record, a requested length the rule rejects, or no value
            // found in processing data.
            if (fieldData == null || !requirement.isValid(fieldData.request.length) || data == null) {
                // When a record with a request exists, the rule is given that request's status,
                // and otherwise 0, before aborting. Both branches return without advancing.
                if (fieldData != null) {
                    TlvRequest request = fieldData.request;
                    if (request != null) {
                        status = request.status;
                        requirement.isValid(status);
                        node.abort();
                        return;
                    }
                }

                status = 0;
                requirement.isValid(status);
                node.abort();
                return;
            }

            // Records filled in earlier iterations keep their data if a later rule aborts, so an
            // abort can leave the snapshot partly filled.
            fieldData.setData(data);
        }

        node.advance();
    }

    public TagRequirementCheck() {
        this(FieldRules.rules);
    }

    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    private TagRequirementCheck(@NotNull List<FieldRule> requirements) {
        this.requirements = requirements;
    }

}
