package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

/** The fixed fields of data recovered from a signature: header ([first], 6A), trailer ([second], BC), format ([leading]). */
interface ResponseFields {
    fun first(): ByteArray?

    fun second(): ByteArray?

    fun leading(): ByteArray?
}
