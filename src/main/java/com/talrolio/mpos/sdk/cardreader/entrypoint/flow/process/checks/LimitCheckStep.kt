package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

/**
 * Reader contactless floor limit (EMV Book B 3.1.1): an amount authorised above a combination's
 * limit sets its floor-limit-exceeded indicator.
 */
internal class LimitCheckStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val amount = data.transaction.amountAuthorized.value
        for ((config, flags) in data.combinations) {
            val limit = config.readerContactlessFloorLimit ?: continue
            if (amount > limit.value) {
                flags.readerContactlessFloorLimitExceeded = true
            }
        }
        node.advance()
    }
}
