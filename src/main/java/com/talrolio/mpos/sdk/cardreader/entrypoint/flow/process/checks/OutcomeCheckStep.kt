package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest

/**
 * EMV Book B 3.1.1: when no combination is left for contactless, the outcome is try another
 * interface; otherwise the entry point goes on to the selection.
 */
internal class OutcomeCheckStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        if (data.combinations.all { (_, flags) -> flags.contactlessApplicationNotAllowedFlag }) {
            node.finish(ResultCodes.TRY_ANOTHER_INTERFACE, UiRequest.MessageIdentifier.INSERT_SWIPE_OR_TRY_ANOTHER_CARD)
        } else {
            node.advance()
        }
    }
}
