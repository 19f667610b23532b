/*
 * Sends the fixed PPSE name to the card as a string command through the node's card commands. It
 * keeps the response on the PpseCombinations carried as node data, where later steps can read it.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select

import com.talrolio.mpos.sdk.chain.Emitter
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.result.PpseCombinations
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

// Selects the PPSE and stores its response in the node's combinations
class PpseSelectStep : TransactionStep {

    private val ppseName = "2PAY.SYS.DDF01"

    override fun handle(emitter: Emitter, data: Any?) {
        handle(data as TransactionNode<*>)
    }

    override fun handle(node: TransactionNode<*>) {
        // The cast runs before executeSafely, so a node whose data is not a PpseCombinations
        // throws outside both blocks.
        val combinations = node.data as PpseCombinations
        node.executeSafely(
            {
                val response = node.sendSelectPpseCommand()
                combinations.selectPpseResponse = response
            },
            {
                node.advance()
            }
        )
    }

    private fun TransactionNode<*>.sendSelectPpseCommand() = cardCommands.transmitString(ppseName)
}
