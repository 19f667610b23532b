/*
 * Sends a data storage request built from the node's processing data and waits for the reply,
 * which stores the result when valid and advances the node. A 30-second timeout job instead
 * finishes the node as failed. A shared atomic flag lets only the first of the reply or the
 * timeout act on the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.core.concurent.DiscoverJob
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.data.external.readdatarecord.DataStorageRequest
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest
import java.util.concurrent.atomic.AtomicBoolean

internal class DataStorageRequestStep : DataStorageStep {

    private var timeoutJob: DiscoverJob<Unit>? = null
    /**
     * getAndSet checks and claims the flag in one atomic step, so the node is never both advanced
     * and finished.
     */
    private val responded = AtomicBoolean(false)
    private val timeoutMillis: Long = 30000

    override fun handle(node: TransactionNode<*>) {
        // The job is started before the request is sent, so the callback finds it in place to
        // cancel.
        timeoutJob = node.executeJob(timeoutMillis) {
            if (!responded.getAndSet(true)) {
                node.finish(ResultCodes.FAILED, UiRequest.MessageIdentifier.PROCESSING_ERROR)
            }
        }
        val request = DataStorageRequest(node.processingData)
        request.pdol
        request.pdolUpdate
        request.resumeTransaction
        request.cardFeatureDescriptor
        request.dataStorageDirectory
        request.dataContainersRecords.map {
            it.containerId.toHexString() to it.containerContent.toHexString()
        }
        node.actions().requestDataStorage(request) {  response ->
            timeoutJob?.cancel()
            // the timeout may already have finished the step
            if (!responded.getAndSet(true)) {
                response.dataStorageUpdatedTemplate
                response.commitControlSettings
                response.pdolUpdate
                // An invalid response leaves dataStorage unchanged, but the flow still advances.
                if (response.isValid) {
                    node.processingData.dataStorage = response.toDataStorage()
                }
                node.advance()
            }
        }
    }
}
