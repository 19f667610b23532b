/*
 * Wraps issuer script command bytes, built from a Tlv encoding, a hex string or raw bytes, and
 * exposes them through the ClearableEmvData contract. Equality and hashing compare the bytes by
 * content.
 */
package com.talrolio.mpos.sdk.data.external

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import java.util.Arrays

data class IssuerScriptCommands(private val content: ByteArray = byteArrayOf()) : ClearableEmvData {
    /**
     * Set once at construction: true only when content holds at least one byte.
     */
    val isAvailable: Boolean = content.isNotEmpty()

    /**
     * Returns the stored array itself, so changes made by the caller reach this object.
     */
    override fun toByteArray() = content
    override fun clear() {
        content.clone()
    }
    override fun toString() = "IssuerScriptCommands(content=${Arrays.toString(content)})"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IssuerScriptCommands

        if (!content.contentEquals(other.content)) return false
        if (isAvailable != other.isAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + isAvailable.hashCode()
        return result
    }

    constructor(tlv: Tlv) : this(content = tlv.toByteArray())
    constructor(hex: String) : this(content = hex.hexToByteArray())
}
