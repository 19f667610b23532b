package com.talrolio.mpos.sdk.card.apdu.model

/** The four header bytes of a command APDU. */
class ApduParams(val cla: Int, val ins: Int, val p1: Int, val p2: Int) {
    fun toByteArray(): ByteArray = byteArrayOf(cla.toByte(), ins.toByte(), p1.toByte(), p2.toByte())
}
