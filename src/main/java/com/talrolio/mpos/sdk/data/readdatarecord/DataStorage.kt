package com.talrolio.mpos.sdk.data.readdatarecord

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/** A data storage container of the card: its [id] and the [data] to send with GET PROCESSING OPTIONS. */
class DataStorage(@JvmField val id: Byte, @JvmField val data: Tlv) {
    /** Whether the container holds data. */
    fun isAvailable(): Boolean = data.content != null
}
