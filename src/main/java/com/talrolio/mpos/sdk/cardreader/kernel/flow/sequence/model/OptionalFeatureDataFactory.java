/*
 * Builds OptionalFeatureData from the selection's candidate in the node's processing data. With no
 * candidate it returns the all-false instance, so no feature is enabled.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

public final class OptionalFeatureDataFactory implements FlowAction {

    @Override
    public final Object create(TransactionNode node) {
        Candidate candidate = node.getProcessingData().selection.candidate;
        return candidate == null ? new OptionalFeatureData() : new OptionalFeatureData(candidate);
    }
}
