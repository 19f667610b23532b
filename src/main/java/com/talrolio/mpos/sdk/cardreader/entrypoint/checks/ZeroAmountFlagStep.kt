/*
 * Handles a zero authorized amount for each combination. Combinations that allow zero amount
 * offline are skipped, those with zeroAmountAllowed false are marked
 * contactless-application-not-allowed, and the rest get the zero-amount flag. A non-zero amount
 * changes no flags, and the node advances either way.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

internal class ZeroAmountFlagStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val transaction = node.transactionData

        val combinations = data.combinations
        for ((config, flags) in combinations) {
            val zeroAmountAllowedForOffline = config.zeroAmountAllowedForOfflineAllowed

            if (data.transaction.amountAuthorized.isEqualTo(0.0)) {
                if (zeroAmountAllowedForOffline == true) {
                    continue
                }
                // A null zeroAmountAllowed is not false, so it falls through and the combination
                // gets the zero-amount flag.
                if (config.zeroAmountAllowed == false) {
                    flags.contactlessApplicationNotAllowedFlag = true
                    continue
                }

                flags.zeroAmountFlag = true
            }
        }

        node.advance()
    }
}
