package com.talrolio.mpos.sdk.data.external.readdatarecord

import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.split
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage

/**
 * The host's update of the card's data storage: the value of the write data storage template, sent
 * with GET PROCESSING OPTIONS, whose P1 carries the [commitControlSettings].
 */
class DataStorageResponse @JvmOverloads constructor(
    val dataStorageUpdatedTemplate: ByteArray,
    val commitControlSettings: Byte,
    val pdolUpdate: PdolUpdate = PdolUpdate()
) {
    /** The template is BER-TLV data. */
    val isValid: Boolean =
        dataStorageUpdatedTemplate.isNotEmpty() && runCatching { dataStorageUpdatedTemplate.split() }.isSuccess

    fun toDataStorage() = DataStorage(commitControlSettings, Tlv(Tag.WRITE_DATA_STORAGE_TEMPLATE.tag, dataStorageUpdatedTemplate))
}
