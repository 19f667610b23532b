package com.talrolio.mpos.sdk.core.extensions.tlv

import java.io.ByteArrayOutputStream

/** Joins byte arrays in the order they are appended. */
class ByteArrayBuilder {
    private val output = ByteArrayOutputStream()

    fun append(bytes: ByteArray): ByteArrayBuilder = apply { output.write(bytes) }

    fun build(): ByteArray = output.toByteArray()
}
