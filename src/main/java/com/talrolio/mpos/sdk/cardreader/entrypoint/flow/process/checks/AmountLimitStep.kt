package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

/**
 * Terminal floor limit (EMV Book B 3.1.1): for a combination without a reader contactless floor
 * limit, an amount authorised above its terminal floor limit sets the floor-limit-exceeded indicator.
 */
internal class AmountLimitStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val amount = data.transaction.amountAuthorized.value
        for ((config, flags) in data.combinations) {
            if (config.readerContactlessFloorLimit != null) continue
            val limit = config.terminalFloorLimit ?: continue
            if (amount > limit.value) {
                flags.readerContactlessFloorLimitExceeded = true
            }
        }
        node.advance()
    }
}
