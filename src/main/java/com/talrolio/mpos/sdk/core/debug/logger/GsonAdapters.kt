/*
 * Gson type adapters that write byte data as upper-case hex text and read it back. A byte array is
 * one string, a ByteInfo is its single byte, and a Tlv is an object of tag and hex content. Each
 * writer emits JSON null for a null value.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.toHexString

/** Byte arrays as hex strings. */
internal class ByteArrayGsonAdapter : TypeAdapter<ByteArray>() {
    override fun write(writer: JsonWriter, value: ByteArray?) {
        if (value == null) writer.nullValue() else writer.value(value.toHexString())
    }

    /**
     * Odd-length text gets a leading zero, so "ABC" reads back as 0A BC.
     */
    override fun read(reader: JsonReader): ByteArray = reader.nextString().hexToByteArray()
}

/** One byte as a two-digit hex string. */
internal class ByteInfoGsonAdapter : TypeAdapter<ByteInfo>() {
    override fun write(writer: JsonWriter, value: ByteInfo?) {
        if (value == null) writer.nullValue() else writer.value(value.value.toHexString())
    }

    /**
     * Only the first decoded byte is kept, so "0A" gives ByteInfo(0x0A) and an empty string fails
     * on the index.
     */
    override fun read(reader: JsonReader): ByteInfo = ByteInfo(reader.nextString().hexToByteArray()[0])
}

/** A TLV as {"tag": .., "content": hex}. */
internal class TlvGsonAdapter : TypeAdapter<Tlv>() {
    override fun write(writer: JsonWriter, value: Tlv?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("tag").value(value.tag)
        writer.name("content").value(value.content?.toHexString())
        writer.endObject()
    }

    override fun read(reader: JsonReader): Tlv {
        var tag = ""
        var content: ByteArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Fields may come in any order and unknown names are skipped. A missing content leaves
            // the TLV without content.
            when (reader.nextName()) {
                "tag" -> tag = reader.nextString()
                "content" -> content = reader.nextString().hexToByteArray()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // start and end are never written, so a TLV read back has the default offsets of 0.
        return Tlv(tag, content)
    }
}
