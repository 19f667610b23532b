/*
 * Decides how authorization proceeds: when the transaction data already enables deferred
 * authorization, or the selected candidate supports it, the flow continues; otherwise it calls
 * authorizeDeferred.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.deferredauthorization

import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

internal class DeferredAuthorizationStep : TransactionStep {

    override fun handle(node: TransactionNode<*>) {
        with(node) {
            if (transactionData.deferredAuthorizationEnabled) {
                node.continueTransaction()
                return
            }

            // A null candidate makes this comparison false, so the flow falls through to
            // authorizeDeferred.
            if (processingData.selection.candidate?.deferredAuthorizationSupported == true) {
                node.continueTransaction()
                return
            }
            node.authorizeDeferred()
        }
    }
}
