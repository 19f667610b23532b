package com.talrolio.mpos.sdk.data.external

import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

/**
 * Fields are hex strings defaulting to empty; checksum alone may also be null.
 */
data class TerminalCAPublicKey(
        val publicKeyIndex: String = "",
        val publicKeyModulus: String = "",
        val exponent: String = "",
        val checksum: String? = ""
) {
    // An odd-length hex exponent gets a leading zero so it converts to whole bytes
    internal val exponentInHex by lazy {
        // For example "10001" becomes "010001", which converts to three bytes.
        val exponentPrepared = if (exponent.length % 2 == 0) exponent else exponent.padStart(exponent.length + 1, '0')
        exponentPrepared.hexToByteArray()
    }
}
