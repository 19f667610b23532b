/*
 * Writes stored data records to the card once the card's write-data-storage TLVs pass a chain of
 * checks; if any check fails, it hands the node on with FlowActions.proceed. Each check reads
 * node.processingData() in turn: TLV data is present, the template count equals the declared
 * version, the content TLV and kernel info exist, and the feature version and kernel descriptor
 * match. When all checks pass, it clears the clearable flag and sends each data store TLV with
 * putData inside executeSafely, adding one to the clearable flags per success. An error sets the
 * flag again and proceeds.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage

import com.talrolio.mpos.sdk.errors.SdkException
import com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model.KernelInfoData
import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.toUnsignedInt
import com.talrolio.mpos.sdk.transaction.flow.TransactionActions.FlowActions
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

internal class DataStorageStep : TransactionStep {

    override fun processTransaction(node: TransactionNode<*>) {

        if (!node.processingData().writeDataStorage.hasTlvData) {
            FlowActions.proceed(node)
            return
        }
        // This is set before the later checks, so it stays true even when one of them makes the
        // step return early.
        node.processingData().storageStarted = true
        val writeDataStorage = node.processingData().writeDataStorage

        // For example, version 2 with two template TLVs passes, but with only one template TLV the
        // step skips writing.
        val versionLength = writeDataStorage.tlvs.filter {
            it.tag == Tag.WRITE_DATA_STORAGE_TEMPLATE.tag
        }.count()
        if (writeDataStorage.version != versionLength) {
            FlowActions.proceed(node)
            return
        }

        val dataStorageTlv = node.processingData().getContentTlv()
        val kernelInfoData = node.processingData().getKernelInfoData()
        dataStorageTlv?.content?.toHexString()
        if (kernelInfoData == null || dataStorageTlv == null) {
            FlowActions.proceed(node)
            return
        }
        val kernelID = writeDataStorage.tlvs.find {
            it.tag == Tag.CARD_FEATURE_DESCRIPTOR.tag
        }?.content?.let {
            KernelInfoData(it)
        }

        val featureVersionTlv = writeDataStorage.tlvs.find {
            it.tag == Tag.CARD_FEATURE_VERSION_NUMBER.tag
        }
        // The stored data is only written when both the version and the kernel descriptor match the card
        val versionValid =
            dataStorageTlv.content.contentEquals(featureVersionTlv?.content ?: byteArrayOf())
        // A missing card feature descriptor makes this false, so writing is skipped.
        val dataEmvVersionValid =
            kernelID != null && kernelInfoData.toByteArray().contentEquals(kernelID.toByteArray())

        featureVersionTlv?.content?.toHexString()
        val validated = versionValid && dataEmvVersionValid

        if (!validated) {
            FlowActions.proceed(node)
            return
        }

        val flagsBeforeUpdates = node.processingData().clearableFlags()
        // Cleared before any write; the onError handler below sets it back to true if writing
        // fails.
        flagsBeforeUpdates.setFlag(false)
        val storeFull =
            flagsBeforeUpdates.flags.getBitValue(ByteInfo.BitIndex.EIGHTH)

        val dataStoreTlvs = writeDataStorage.dataStoreTlvs
        val dataStoresRemaining = dataStoreTlvs.size
        // An empty list means there is nothing to write, so the step proceeds without calling
        // executeSafely.
        if (dataStoreTlvs.isEmpty()) {
            FlowActions.proceed(node)
            return
        }

        node.executeSafely(action = {
            for (it in dataStoreTlvs) {
                if (node.cardCommands
                        .putData(it.content ?: byteArrayOf()).isSuccessful
                ) {
                    // Count the written record within the masked flag bits
                    val flags = node.processingData().clearableFlags()
                    // Keeps only the bits inside capacity, then adds one, so value 0x03 with
                    // capacity 0x0F becomes 0x04. The sum is cut to a byte, so 0xFF under a 0xFF
                    // mask wraps to 0x00.
                    flags.flags = ByteInfo((
                        (flags.flags.value.toUnsignedInt() and
                            flags.capacity) + 0x01
                        ).toByte())
                    node.processingData().clearableFlags().flags.value.toUnsignedInt()
                } else {
                    // Throwing ends the loop, so records after the failing one are not sent.
                    throw SdkException("IO execution failed of the WriteDataStorage Command for:$it")
                }
            }
        }, onError = {
            node.processingData().clearableFlags().setFlag(true)
            FlowActions.proceed(node)
        }, onSdkError = {
            FlowActions.proceed(node)
        })
    }
}
