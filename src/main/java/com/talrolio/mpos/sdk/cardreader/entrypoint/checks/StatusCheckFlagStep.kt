/*
 * Sets the status-check-requested flag on each combination whose configuration has
 * statusCheckSupported set to true, but only when the authorized amount equals unitAmount; the
 * node advances afterwards in every case.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

internal class StatusCheckFlagStep : TransactionStep {
    private val unitAmount = 1.0

    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome

        val combinations = data.combinations
        for ((config, flags) in combinations) {
            if (config.statusCheckSupported == true) {
                // Only an amount equal to 1.0 sets the flag. The flag is never cleared here, so a
                // value set by an earlier step stays.
                if (data.transaction.amountAuthorized.isEqualTo(unitAmount)) {
                    flags.statusCheckRequestedFlag = true
                }
            }
        }

        node.advance()
    }
}
