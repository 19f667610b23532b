package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome
import com.talrolio.mpos.sdk.transaction.TransactionType

/**
 * Purchase with cashback: the amount authorised (9F02) includes the cashback (9F03), so a cashback
 * above it leaves every combination out (contactless application not allowed).
 */
internal class TransactionTypeStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val data = node.data as ProcessingOutcome
        val transaction = data.transaction
        val cashback = transaction.cashbackAmount
        if (transaction.type == TransactionType.PURCHASE_WITH_CASHBACK && cashback != null &&
            cashback.value > transaction.amountAuthorized.value
        ) {
            data.combinations.forEach { (_, flags) -> flags.contactlessApplicationNotAllowedFlag = true }
        }
        node.advance()
    }
}
