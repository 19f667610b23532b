/*
 * Reads values from a ProcessingData once, at construction. Equality and hashing use only the
 * wrapped ProcessingData, so snapshots of the same ProcessingData taken at different moments
 * compare equal even if their read values differ.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.validation

import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData
import com.talrolio.mpos.sdk.transaction.processing.event.ProcessingEvent
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags
import com.talrolio.mpos.sdk.transaction.processing.response.ResponseData

internal class ProcessingSnapshot(
    private val processingData: ProcessingData
) {
    @JvmField val transactionData: ProcessingEvent = processingData.processingEvent()
    private val qualifiers: TerminalTransactionQualifiers = processingData.terminalQualifiers
    /**
     * Only this field goes through copy(); the others keep whatever their accessors return.
     */
    @JvmField val cardData: ByteInfoFlags = processingData.byteInfoFlags().copy()
    @JvmField val responseData: ResponseData = processingData.responseData()
    private val msModeSupported: Boolean = qualifiers.isMsModeSupported

    /**
     * False both when the tag is absent and when its content is null.
     */
    private val hasContactlessVersion: Boolean = processingData.findTlv(
        Tag.CONTACTLESS_PAYMENT_APPLICATION_VERSION_NUMBER.tag
    )?.content != null

    override fun equals(other: Any?): Boolean =
        this === other || other is ProcessingSnapshot && processingData == other.processingData

    override fun hashCode(): Int = processingData.hashCode()
    /**
     * Text form comes from the toJSONString extension, not from a field-by-field listing here.
     */
    override fun toString(): String = toJSONString()
}
