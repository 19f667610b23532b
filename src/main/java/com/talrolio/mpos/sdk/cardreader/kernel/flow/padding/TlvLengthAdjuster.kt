/*
 * Fills the data of each unprocessed record request in the processing event with a TLV of the
 * requested length, then advances the node. A found TLV goes through adjustTlv, which picks a
 * padding or truncation rule from the value format of the matching Tag entry. A TLV that is not
 * found yields zero bytes of the requested length. The pad byte and the start offset come from the
 * TlvPadder given to the private constructor.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.padding

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.emv.tlv.TlvValueFormat
import com.talrolio.mpos.sdk.core.emv.tlv.ValueFormat
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

internal class TlvLengthAdjuster private constructor(
    private val adjuster: TlvPadder
) : TransactionStep {

    /**
     * Public entry point that supplies a default TlvPadder.
     */
    constructor() : this(
        adjuster = TlvPadder()
    )

    override fun processTransaction(node: TransactionNode<*>) {
        with(node) {
            processingData().processingEvent().forEachRecord { entry ->
                val request = entry.request
                // Requests that are already processed keep their existing data.
                if (!request.processed) {
                    val data = processingData().findTlv(request.tag)
                        ?.let { tlv ->
                            adjustTlv(tlv, request.length)
                        } ?: Tlv(request.tag, ByteArray(request.length))
                    entry.data = data.content
                }
            }
            advance()
        }
    }

    // Pads or truncates the TLV content to the requested length according to its value format
    private fun adjustTlv(tlv: Tlv, targetLength: Int): Tlv {
        val length = tlv.length

        // A tag missing from Tag.values() is treated as ValueFormat.UNKNOWN.
        val tag = Tag.values().find { it.tag == tlv.tag }

        val valueFormat = tag?.format ?: ValueFormat.UNKNOWN

        val tlvValueFormat = TlvValueFormat(
            tlv = tlv, format = valueFormat
        )

        val content = tlv.content
        // Null content takes adjuster.offset as its size, so it takes the first branch and becomes
        // targetLength zero bytes; so does content whose size equals that offset.
        val contentLength = content?.size ?: adjuster.offset
        // The loop runs once, and the breaks only leave the branches early. When the lengths are
        // equal, nothing changes.
        do {
            if (contentLength == adjuster.offset) {
                tlvValueFormat.tlv.content = ByteArray(targetLength)
                break
            } else if (length < targetLength) {
                when (tlvValueFormat.format) {
                    ValueFormat.UNKNOWN,
                    ValueFormat.UNDEFINED,
                    ValueFormat.BINARY,
                    ValueFormat.CODE -> {
                        // Left-pads with adjuster.padValue: length 2 and target 5 give three pad
                        // bytes, then the two content bytes at indices 3 and 4.
                        val bytes = ByteArray(targetLength)
                        bytes.fill(
                            element = adjuster.padValue.toByte(),
                            toIndex = targetLength - length
                        )
                        val contentB = tlvValueFormat.tlv.content
                        if (contentB != null) {
                            contentB.copyInto(
                                destination = bytes,
                                destinationOffset = targetLength - length
                            )
                        }
                        tlvValueFormat.tlv.content =
                            bytes
                    }
                    ValueFormat.NUMERIC,
                    ValueFormat.AUTO_DETERMINE_TO_UTF_8_OR_NUMERIC -> {
                        // Left-pads with zero bytes, the default of a new ByteArray, which keeps
                        // the digits right-aligned.
                        val bytes = ByteArray(targetLength)
                        tlvValueFormat.tlv.content?.let {
                            it.copyInto(
                                destination = bytes,
                                destinationOffset = targetLength - length
                            )
                        }
                        tlvValueFormat.tlv.content = bytes
                    }
                    else -> {
                        // Other formats keep the content at the start and pad zeros on the right.
                        val bytes = ByteArray(targetLength)
                        tlvValueFormat.tlv.content?.copyInto(bytes)
                        tlvValueFormat.tlv.content = bytes
                    }
                }
            } else if (length > targetLength) {
                // When the content is too long, numeric formats drop leading bytes, and other
                // formats keep the indices from adjuster.offset up to targetLength.
                when (tlvValueFormat.format) {
                    // Six numeric bytes cut to four keep indices 2 to 5.
                    ValueFormat.NUMERIC, ValueFormat.AUTO_DETERMINE_TO_UTF_8_OR_NUMERIC ->
                        tlvValueFormat.tlv.content =
                            tlvValueFormat.tlv.content?.copyOfRange(
                                fromIndex = tlvValueFormat.tlv.content!!.size
                                    - targetLength,
                                toIndex = tlvValueFormat.tlv.content!!.size
                            )
                    else ->
                        tlvValueFormat.tlv.content =
                            tlvValueFormat.tlv.content?.copyOfRange(
                                fromIndex = adjuster.offset,
                                toIndex = targetLength
                            )
                }
            }
            break
        } while (true)
        return tlvValueFormat.tlv
    }
}
