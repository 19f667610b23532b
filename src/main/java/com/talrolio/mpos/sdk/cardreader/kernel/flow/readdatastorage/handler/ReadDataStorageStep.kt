package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ContainerRecord
import com.talrolio.mpos.sdk.core.emv.Validator
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.extensions.tlv.split
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

/**
 * Reads the data storage directory from the card and stores it as the container record, failing
 * the step on any bad or missing response.
 */
internal class ReadDataStorageStep(
    private val validator: Validator<ByteArray>
) : DataStorageStep {

    override fun handle(node: TransactionNode) {
        node.executeSafely(
            operation = { node.reader().readDataStorageDirectory() },
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // Only the first Data Storage Directory TLV in the response is used; any later
                    // duplicates are ignored.
                    val content = response.responseData()
                        .bytes
                        .split()
                        .firstOrNull { Tag.DATA_STORAGE_DIRECTORY.tag == it.tag }
                        ?.content
                    // A missing directory tag and content rejected by the validator fail the same
                    // way, so nothing is decoded or stored from them.
                    if (content != null && validator.isValid(content)) {
                        val data = node.data()
                        val template = data.dataStorageCodec.decode(content)
                        // The raw content is kept next to its decoded template, so later steps can
                        // use either form.
                        data.containerRecord = ContainerRecord(content, template, data.containerId)
                        node.advance()
                    } else {
                        node.failStep()
                    }
                } else {
                    node.failStep()
                }
            }
        )
    }
}
