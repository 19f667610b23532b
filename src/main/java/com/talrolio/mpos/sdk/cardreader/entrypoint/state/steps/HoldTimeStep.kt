/*
 * Waits out the primary request's hold time while the entry point state is active, then sends the
 * secondary UI request if there is one and advances. With no hold time, or when the state is
 * inactive, it advances at once.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps

import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

class HoldTimeStep : TransactionStep {
    private var defaultHoldTime: Long = 0
    private val holdTimeMultiplier = 100

    override fun execute(node: TransactionNode<*>) {
        val state = node.data as EntryPointState
        val primaryRequest = state.primaryRequest

        // Hold time counts in units of 100 ms, so a holdTime of 13 gives 1300 ms. A missing
        // request or hold time gives 0, which fails the check below and skips the wait.
        val holdTime = primaryRequest?.holdTime?.toLong() ?: defaultHoldTime
        val holdTimeMillis = holdTime * holdTimeMultiplier

        if (node.entryPointState.active && holdTimeMillis > defaultHoldTime) {
            node.executeJob(holdTimeMillis) {
                // node.data is read again when the job runs, so the secondary request is whichever
                // one is set at that moment, not the one present when the step started.
                val request = (node.data as EntryPointState).secondaryRequest
                if (request != null) {
                    node.sendUiRequest(request)
                }
                node.advance()
            }
        } else {
            node.advance()
        }
    }
}
