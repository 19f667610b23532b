package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.secNumToInt
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy

/**
 * Models a data record holding a prefix and an expiry date after a separator
 */
internal class DataRecord(bytes: ByteArray?) : Clearable {

    /**
     * The input bytes are read as hex text and converted to binary, so every two input characters
     * become one byte.
     */
    private val rawData: ByteArray = bytes?.hexToByteArray() ?: byteArrayOf()

    private val separator: Byte = 0xd
    private val lengthFieldOffset = 2
    private val lengthFieldSize = 3

    /**
     * The prefix is everything before the first separator byte; with no separator it is empty.
     */
    private val prefixLazy = unsafeLazy {
        // cut the separator and all next data until the end
        val prefix = rawData.indexOf(separator).let {
            if (it < 0) null else rawData.copyOfRange(0, it)
        }
        prefix ?: byteArrayOf()
    }

    val prefix
        get() = prefixLazy.value

    /**
     * Tells when the card expires. The year starts right after the separator,
     * the month follows it.
     */
    val parsedExpiry = unsafeLazy {
        // The index points just past the separator; when no separator is found, indexOf gives -1,
        // the index becomes 0, and the result is null.
        val separatorIndex = rawData.indexOf(separator) + 1
        if (separatorIndex <= 0) {
            null
        } else {
            // The year is taken from the digits right after the separator, and the month from
            // those starting two places further on.
            val monthNumber = separatorIndex + lengthFieldOffset
            ExpiryDate(
                year = secNumToInt(rawData, separatorIndex, separatorIndex + 1),
                month = secNumToInt(rawData, monthNumber, separatorIndex + lengthFieldSize)
            )
        }
    }

    override fun clear() {
        // Reading prefix here computes it if it has not been read yet, so that copy is cleared as
        // well.
        prefix.clear()
        rawData.clear()
    }

    override fun toString() = toJSONString(this)
}
