package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

/** The host has answered: the data containers read for it are wiped, the flow goes on. */
internal class DataStorageResponseStep : DataStorageStep {
    override fun handle(node: TransactionNode<*>) {
        node.processingData.containerContents.forEach { it.clear() }
        node.processingData.containerContents.clear()
        node.advance()
    }
}
