/*
 * Holds a container ID and its content bytes. toByteArray returns the content array itself rather
 * than a copy, and clear() wipes both arrays.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.storage

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.extensions.tlv.clear

internal data class ContainerContent(
    val containerId: ByteArray,
    val content: ByteArray
) : ClearableEmvData {

    private constructor() : this(ByteArray(0), ByteArray(0))

    override fun clear() {
        containerId.clear()
        content.clear()
    }

    override fun toByteArray(): ByteArray {
        return content
    }
}
