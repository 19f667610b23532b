/*
 * Reads the card's data containers listed in processingData.containerRecord and stores their
 * contents before moving on. Each entry whose prefix matches a supported container id gets a READ
 * RECORD, using the marker as the record number and the kernel info count as the SFI. Each
 * successful read is added to processingData as ContainerContent, and the node advances after the
 * whole loop. A failed read throws a DataStorageException, which ends the loop and hands the
 * outcome to onFailure.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ReadDataStorageData
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.exception.DataStorageException
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage.ContainerContent
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.toUnsignedInt
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

internal class DataContainerStep : DataStorageStep {

    override fun handle(node: TransactionNode<*>) {
        val requestContainers = node.processingData.containerRecord.entries
        requestContainers.size
        val supportedContainerIds = (node.data as ReadDataStorageData).supportedContainerIds
        // With no entries the step advances without sending any card command or reading the kernel
        // info.
        if (requestContainers.isEmpty()) {
            node.advance()
            return
        }
        // The count from getKernelInfoData serves as the SFI; this runs outside executeSafely, so
        // if getKernelInfoData returns null the exception leaves handle rather than reaching
        // onFailure.
        val sfi = node.processingData.getKernelInfoData()!!.count
        node.executeSafely(operation = {
            node.processingData
                .containerRecord
                .entries
                .forEach { container ->
                    val supportedIds = (node.data as ReadDataStorageData).supportedContainerIds
                    // Byte arrays are compared by content, since equals on arrays compares
                    // references.
                    val isSupported = supportedIds.ids.any { container.prefix.contentEquals(it.id) }
                    container.prefix
                    // Containers whose prefix is not supported are skipped without a card command
                    // or an error.
                    if (isSupported) {
                        // For example, with sfi 2, P2 is (2 shl 3) + 4 = 20 (0x14).
                        val recordNumber = container.marker.toUnsignedInt()
                        // reference control parameter: SFI in the upper five bits, P1 is a record number
                        val response = node.cardCommands.readRecord(recordNumber, (sfi shl 3) + 4)

                        if (response.isSuccessful) {
                            node.processingData.addContainerContent(
                                ContainerContent(
                                    containerId = container.prefix,
                                    content = response.requireContent().toByteArray()
                                )
                            )
                        } else {
                            // Contents already added for earlier containers stay in processingData
                            // after this throw.
                            throw DataStorageException("Failed to retrieve Data container ContainerId:${container.prefix.toHexString()} SFI: $sfi")
                        }
                    }
                }
        },
            onSuccess = {
                node.advance()
            },
            onFailure = { node.fail() })
    }
}
