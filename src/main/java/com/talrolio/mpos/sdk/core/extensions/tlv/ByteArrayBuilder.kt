package com.talrolio.mpos.sdk.core.extensions.tlv

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import java.io.ByteArrayOutputStream

/** Joins byte arrays in the order they are appended. */
class ByteArrayBuilder {
    private val output = ByteArrayOutputStream()

    fun append(bytes: ByteArray): ByteArrayBuilder = apply { output.write(bytes) }

    /** Appends each TLV encoded (tag, length, value). */
    fun append(tlvs: List<Tlv>): ByteArrayBuilder = apply { tlvs.forEach { output.write(it.toByteArray()) } }

    fun build(): ByteArray = output.toByteArray()
}
