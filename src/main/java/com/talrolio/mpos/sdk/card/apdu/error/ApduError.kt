package com.talrolio.mpos.sdk.card.apdu.error

/** A rejected answer; the status word is its last two bytes (0 when there are none). */
open class ApduError(private val response: ByteArray?) {
    val statusWord: Int
        get() = response?.takeIf { it.size >= 2 }
            ?.let { ((it[it.size - 2].toInt() and 0xFF) shl 8) or (it[it.size - 1].toInt() and 0xFF) } ?: 0

    override fun toString(): String = "ApduError(statusWord=%04X)".format(statusWord)
}

class ReadRecordError(response: ByteArray?) : ApduError(response)

class SelectApduError(response: ByteArray?) : ApduError(response)

/**
 * GET PROCESSING OPTIONS refused. 6986 is "command not allowed"; the status word does not tell
 * whether the card has a display, so both checks read the same code.
 */
class GetProcessingOptionsError(response: ByteArray?) : ApduError(response) {
    fun isErrorCommandNotAllowedDisplayNotPresent(): Boolean = statusWord == 0x6986

    fun isErrorCommandNotAllowedDisplayPresent(): Boolean = statusWord == 0x6986
}
