package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.card.apdu.model.ApduParams

/**
 * A command APDU (ISO 7816-4): header, then Lc and data when there is data, then Le when given
 * (0 stands for 256, written as 00).
 */
class ApduRequest(val params: ApduParams, val data: CommandData? = null, val le: Int? = null) {
    fun toByteArray(): ByteArray {
        val body = data?.toByteArray()
        var bytes = params.toByteArray()
        if (body != null && body.isNotEmpty()) bytes += byteArrayOf(body.size.toByte()) + body
        if (le != null) bytes += byteArrayOf(le.toByte())
        return bytes
    }
}
