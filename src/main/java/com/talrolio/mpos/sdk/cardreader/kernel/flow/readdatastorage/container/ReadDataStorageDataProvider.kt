package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container

import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate
import com.talrolio.mpos.sdk.transaction.flow.FlowAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

/** The containers the selected candidate's data container read list names; no PDOL update yet. */
internal class ReadDataStorageDataProvider : FlowAction<ReadDataStorageData> {
    override fun create(node: TransactionNode<*>): ReadDataStorageData = ReadDataStorageData(
        SupportedContainerIds(node.processingData.selection.candidate?.dataContainerReadList.orEmpty()
            .map { SupportedContainerIds.ContainerId(it) }),
        PdolUpdate()
    )
}
