package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

/**
 * A combination whose limits are set in another currency than the transaction's cannot be compared
 * with its amount: the combination is left out (contactless application not allowed).
 */
internal class CurrencyCheckStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val currency = data.transaction.currency
        for ((config, flags) in data.combinations) {
            val limits = listOfNotNull(
                config.readerContactlessTransactionLimit,
                config.readerContactlessFloorLimit,
                config.readerCvmRequiredLimit,
                config.terminalFloorLimit
            )
            if (limits.any { it.currency != currency }) {
                flags.contactlessApplicationNotAllowedFlag = true
            }
        }
        node.advance()
    }
}
