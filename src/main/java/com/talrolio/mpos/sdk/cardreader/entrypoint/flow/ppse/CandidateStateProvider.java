/*
 * Builds the state for a child flow: the combinations found during pre-processing, wrapped in a
 * PpseCombinations. It reads them from the node's context, so pre-processing must already have
 * stored its results there for any combination to appear.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse;

import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.result.PpseCombinations;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingResults;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CandidateStateProvider implements FlowAction {
    @Override // com.talrolio.mpos.sdk.transaction.flow.FlowAction
    public PpseCombinations createState(TransactionNode transactionNode) {
        List list;
        PreProcessingResults processing = transactionNode.getContext().preProcessingResults;
        if (processing != null) {
            list = processing.combinations;
        } else {
            list = null;
        }
        // Both a missing PreProcessingResults and a null combinations field fall back to an empty
        // list, so PpseCombinations is never built with null.
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        return new PpseCombinations(list);
    }
}
