/*
 * Decides whether the read-data-storage stage runs for a transaction node. When the node's
 * processing data has dataStorageEnabled set, it starts a child flow fed by a
 * ReadDataStorageDataProvider and four steps. Otherwise it advances the node and the stage is
 * skipped. Event delivery through onEmit and direct calls both end in handle.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage;

import com.talrolio.mpos.sdk.event.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ReadDataStorageData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ReadDataStorageDataProvider;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.validator.DataStorageValidator;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler.DataContainerStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler.DataStorageRequestStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler.DataStorageResponseStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler.ReadDataStorageStep;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ReadDataStorageFlow implements TransactionStep {

    /**
     * Source of the child flow's data, set once by the private constructor; the public constructor
     * supplies the default provider.
     */
    private final FlowAction<ReadDataStorageData> dataSource;

    public ReadDataStorageFlow() {
        this(new ReadDataStorageDataProvider());
    }

    /**
     * The emitted value is cast to TransactionNode, so a value of any other type throws
     * ClassCastException.
     */
    @Override
    public final void onEmit(Emitter emitter, Object value) {
        handle((TransactionNode) value);
    }

    private ReadDataStorageFlow(@NotNull FlowAction<ReadDataStorageData> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final void handle(@NotNull TransactionNode node) {
        if (node.getProcessingData().dataStorageEnabled) {
            // The steps are added in a fixed order: validation, data container, request, then
            // response.
            node.startChild(dataSource, new FlowBuilder()
                    .add(new ReadDataStorageStep(new DataStorageValidator()))
                    .add(new DataContainerStep())
                    .add(new DataStorageRequestStep())
                    .add(new DataStorageResponseStep()));
        } else {
            node.advance();
        }
    }

}
