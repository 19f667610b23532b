package com.talrolio.mpos.sdk.engine

import com.talrolio.mpos.sdk.card.CardCommands
import com.talrolio.mpos.sdk.card.connectors.CardConnector
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.OfflineOnlyAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.SelectionPipelineAction
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.AdfSelectionHandler
import com.talrolio.mpos.sdk.config.MPosConfiguration
import com.talrolio.mpos.sdk.transaction.TransactionData
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingResults

/**
 * Runs one transaction against the card behind [connector]: entry point (offline-only terminal
 * check, PPSE, candidate list, final selection), then the kernel.
 */
class FlowEngine(private val configuration: MPosConfiguration, private val connector: CardConnector) {

    /** The transaction of the last [run]. */
    lateinit var transaction: TransactionNode.Transaction
        private set

    /** Runs the transaction and returns its result code (see ResultCodes). */
    fun run(transactionData: TransactionData): Int {
        val readerConfiguration = configuration.readerConfiguration
        val cardCommands = CardCommands().apply { cardConnector = connector }
        transaction = TransactionNode.Transaction(readerConfiguration, transactionData, cardCommands)
        transaction.context.preProcessingResults = PreProcessingResults(
            readerConfiguration.transactionTypeConfigurations
                .filter { it.transactionType == transactionData.type }
                .flatMap { it.combinationConfigurations }
                .map { it to PreProcessingIndicators() }
        )
        val root = FlowBuilder<TransactionNode<*>>()
            .add(OfflineOnlyAction())
            .add(SelectionPipelineAction())
            .add(AdfSelectionHandler())
        TransactionNode(transactionData, root.steps.toList(), null, transaction).start()
        return transaction.resultCode!!
    }
}
