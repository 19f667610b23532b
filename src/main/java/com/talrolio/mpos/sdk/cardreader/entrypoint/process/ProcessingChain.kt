package com.talrolio.mpos.sdk.cardreader.entrypoint.process

import com.talrolio.mpos.sdk.transaction.flow.FlowAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

/** The data of the pre-processing: the combinations of the transaction's type with their indicators, and the transaction. */
internal class ProcessingChain : FlowAction<ProcessingOutcome> {
    override fun create(node: TransactionNode<*>): ProcessingOutcome =
        ProcessingOutcome(node.context.preProcessingResults?.combinations.orEmpty(), node.transactionData)
}
