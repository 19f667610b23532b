package com.talrolio.mpos.sdk.core.emv

import com.talrolio.mpos.sdk.core.extensions.toHexString

/**
 * An EMV value that can be written as bytes.
 */
interface EmvData {
    fun toByteArray(): ByteArray

    fun toHexString(): String = toByteArray().toHexString()
}
