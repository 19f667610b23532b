/*
 * Sends the primary UI request when the state is active and has one; otherwise it sends a
 * present-card message with ready-to-read status. In both cases it advances immediately without
 * waiting.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.state.steps

import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest

class PresentCardStep : TransactionStep {
    override fun execute(node: TransactionNode<*>) {
        val state = node.data as EntryPointState
        val primaryRequest = state.primaryRequest

        // An inactive state ignores any primary request. For example, active set to false with a
        // primary request present still sends the default present-card request.
        val requestToSend = if (state.active && primaryRequest != null) {
            primaryRequest
        } else {
            UiRequest(
                identifier = UiRequest.MessageIdentifier.PRESENT_CARD,
                status = UiRequest.Status.READY_TO_READ
            )
        }

        node.sendUiRequest(requestToSend)
        node.advance()
    }
}
