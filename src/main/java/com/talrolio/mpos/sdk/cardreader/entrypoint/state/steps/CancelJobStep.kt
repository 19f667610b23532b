/*
 * Starts a job given state.timeoutMillis whose action finishes the node as CANCELLED. It also
 * registers a card-connection callback that, on cancellation, stops that job, cancels the node and
 * advances it. The step does not advance by itself; the flow continues through one of these two
 * paths.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps

import com.talrolio.mpos.sdk.card.CardConnectionCallback
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

class CancelJobStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val state = node.data as EntryPointState
        val job = node.executeJob(state.timeoutMillis) {
            node.finish(ResultCodes.CANCELLED)
        }

        node.cardConnection.addCallback(object : CardConnectionCallback {
            override fun onCancelled() {
                // The job is cancelled first so that its CANCELLED finish does not also run after
                // the card-side cancellation has been handled.
                job.cancel()
                node.cancel()
                node.advance()
            }
        })
    }
}
