package com.talrolio.mpos.sdk.card.apdu.base

import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

/** The data field of a command APDU. */
interface CommandData {
    fun toByteArray(): ByteArray
}

class ByteCommandData(private val data: ByteArray) : CommandData {
    override fun toByteArray(): ByteArray = data
}

/** Data given as hex text, e.g. an AID. */
class HexStringCommandData(private val hex: String) : CommandData {
    override fun toByteArray(): ByteArray = hex.hexToByteArray()
}

/** Data given as text, e.g. the PPSE name "2PAY.SYS.DDF01". */
class StringCommandData(private val text: String) : CommandData {
    override fun toByteArray(): ByteArray = text.toByteArray(Charsets.US_ASCII)
}
