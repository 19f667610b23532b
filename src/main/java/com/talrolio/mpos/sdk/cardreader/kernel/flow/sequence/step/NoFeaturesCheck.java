/*
 * Ends the flow with finish when the candidate supports none of data storage, extended logging or
 * tearing recovery, and advances when any one of them is supported. Data built with no selected
 * candidate is all false, so it always finishes here.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.step;

import com.talrolio.mpos.sdk.reactive.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.OptionalFeatureData;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class NoFeaturesCheck implements TransactionStep {
    @Override
    public final void handle(Emitter emitter, Object input) {
        run((TransactionNode) input);
    }

    @Override
    public final void run(@NotNull TransactionNode node) {
        OptionalFeatureData optionalFeatureData = (OptionalFeatureData)node.getData();
        if (!optionalFeatureData.dataStorageSupported && !optionalFeatureData.extendedLoggingSupported && !optionalFeatureData.tearingRecoverySupported) {
            node.finish();
        } else {
            node.advance();
        }
    }
}
