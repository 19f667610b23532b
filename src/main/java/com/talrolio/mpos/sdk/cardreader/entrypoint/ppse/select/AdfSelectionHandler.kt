/*
 * Sends each candidate's extended-selection ADF name to the card as a hex command. The iterator
 * lives on the shared candidate-selection flow data. current always holds the candidate last
 * taken, or null once none remain. A successful payload is stored in flowData.selectedResponse
 * before the node advances.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select

import com.talrolio.mpos.sdk.card.apdu.select.hex.HexCommandResponse
import com.talrolio.mpos.sdk.chain.Emitter
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

// Selects the candidates in turn until one answers successfully; completes with NOT_FOUND when none is left
class AdfSelectionHandler : TransactionStep {

    override fun handle(emitter: Emitter, data: Any?) {
        handle(data as TransactionNode<*>)
    }

    override fun handle(node: TransactionNode<*>) {

        node.executeSafely {

            while (true) {
                val candidateSelection = node.flowData.candidateSelection

                // The iterator is created only once, so a later call on the same flow data resumes
                // after the last candidate tried instead of starting over.
                if (candidateSelection.iterator == null) {
                    candidateSelection.iterator = candidateSelection.candidates.listIterator()
                }

                val iterator = candidateSelection.iterator

                val item =
                    if (iterator != null && iterator.hasNext()) {
                        iterator.next()
                    } else {
                        null
                    }

                candidateSelection.current = item

                if (item == null) {
                    node.complete(ResultCodes.NOT_FOUND)
                } else {
                    val result = node.sendSelectDirectoryEntryCommand(item.getADFNameWithExtendedSelection())
                    if (!result.isSuccessful) {
                        // A failed select moves straight on to the next candidate. For example,
                        // with A, B and C where A fails and B succeeds, current ends as B and C
                        // stays unread.
                        continue
                    }
                    node.flowData.selectedResponse = result.payload()
                    node.advance()
                }
                break
            }

        }

    }

    private fun TransactionNode<*>.sendSelectDirectoryEntryCommand(aid: String): HexCommandResponse {
        return cardCommands.transmitHex(aid)
    }
}
