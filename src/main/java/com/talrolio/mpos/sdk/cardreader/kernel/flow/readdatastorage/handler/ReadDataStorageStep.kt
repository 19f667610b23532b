/*
 * Reads the data storage directory from the card with a GET DATA command and turns it into the
 * ContainerRecord that DataContainerStep later iterates. The response is split into TLV objects,
 * and the content of the first data storage directory tag is checked by the injected validator.
 * Only content that passes is stored before the node advances. A failed status, a missing tag or
 * content the validator rejects all call fail and leave containerRecord unchanged.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container.ContainerRecord
import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor
import com.talrolio.mpos.sdk.core.emv.Validator
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.tlv.split
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

internal class ReadDataStorageStep(
    private val validator: Validator<ByteArray>
) : DataStorageStep {

    override fun handle(node: TransactionNode<*>) {
        node.executeSafely(
            operation = { node.cardCommands.getData() },
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // If the tag occurs more than once, only the first occurrence is used; if it
                    // is absent, content is null.
                    val content = response.responseData()
                        .bytes
                        .split()
                        .firstOrNull { Tag.DATA_STORAGE_DIRECTORY.tag == it.tag }
                        ?.content
                    if (content != null && validator.validate(content)) {
                        // The record gets the directory content together with the tag's own bytes,
                        // decoded from the tag's hex form.
                        node.processingData.containerRecord = ContainerRecord(
                            content, Tag.DATA_STORAGE_DIRECTORY.tag.hexToByteArray(), SafeIndexBasedExtractor()
                        )
                        node.advance()
                    } else {
                        node.fail()
                    }
                } else {
                    node.fail()
                }
            }
        )
    }
}
