package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

/** The fixed fields of data recovered from a signature: header (6A), format, trailer (BC). */
interface OfflineDataItem {
    fun getHeader(): ByteArray?

    fun getFormat(): ByteArray?

    fun getTrailer(): ByteArray?
}
