/*
 * Builds the two inputs the signed-data checks hash from ProcessingData: the concatenated bytes of
 * records marked for offline data authentication, and an optional application interchange profile
 * value. Both are computed on first access and cached, so later changes to the source lists are
 * not seen. The secondary constructor pulls records, template and the profile TLV content from
 * ProcessingData.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordEntry
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayBuilder
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

/**
 * Class contains logic to provide records for further processing
 */
internal class RecordDataSet private constructor(
    private val records: List<ReadRecordEntry>,
    val template: Tlv?,
    private val profile: ByteArray?
) {

    /**
     * Records from SFIs in this range are appended as their raw content.
     */
    private val lowSfiRange = 1..10
    /**
     * Records from SFIs in this range are wrapped in a template TLV before appending; SFIs outside
     * both ranges contribute no bytes.
     */
    private val highSfiRange = 11..30
    private val lazyRecordBytes = unsafeLazy {
        ByteArrayBuilder().apply {

            // Entries with a zero ODA record count are skipped; for the others, the first
            // odaRecordsCount responses are appended in AFL order.
            records
                .filter { it.aflEntry.odaRecordsCount > 0 }
                .forEach { metadata ->
                    (0 until metadata.aflEntry.odaRecordsCount)
                        .forEach { index ->
                            val sfi = metadata.aflEntry.shortFileIndicator
                            // If an entry has fewer responses than its odaRecordsCount, this index
                            // throws IndexOutOfBoundsException.
                            var data = metadata.responses[index].requireContent().toByteArray()

                            if (!(sfi in lowSfiRange)) {
                                // For example, SFI 12 with content C appends the template tag, a
                                // length and then C, while SFI 5 appends only C.
                                data = if (sfi in highSfiRange) {
                                    Tlv(Tag.READ_RECORD_RESPONSE_MESSAGE_TEMPLATE.tag, data).toByteArray()
                                } else {
                                    byteArrayOf()
                                }
                            }
                            append(data)
                        }
                }
        }.build()
    }

    val recordData: ByteArray
        get() = lazyRecordBytes.value

    /**
     * The profile is returned only when the template's content is exactly the AIP tag bytes. Any
     * other template, or a null template or content, yields null.
     */
    private val lazyProfile = unsafeLazy {
        template?.let {
            it.content?.takeIf {
                contentBytes ->
                contentBytes.contentEquals(Tag.APPLICATION_INTERCHANGE_PROFILE.tag.hexToByteArray())
            }?.run { profile }
        }
    }

    val profileData: ByteArray?
        get() = lazyProfile.value

    constructor(data: ProcessingData) : this(
        records = data.records,
        template = data.template,
        profile = data.findTlv(Tag.APPLICATION_INTERCHANGE_PROFILE.tag)?.content
    )
}
