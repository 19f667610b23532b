package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

/**
 * Reader contactless transaction limit (EMV Book B 3.1.1): an amount authorised equal to or above a
 * combination's limit leaves that combination out (contactless application not allowed).
 */
internal class AmountCheckStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val amount = data.transaction.amountAuthorized.value
        for ((config, flags) in data.combinations) {
            val limit = config.readerContactlessTransactionLimit ?: continue
            if (amount >= limit.value) {
                flags.contactlessApplicationNotAllowedFlag = true
            }
        }
        node.advance()
    }
}
