/*
 * Converts a cardholder verification method to and from its JSON string value. Any unmatched
 * string reads as N_A, and a null method writes as N_A.
 */
package com.talrolio.mpos.sdk.json

import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class CardholderVerificationMethodAdapter : TypeAdapter<Any>() {

    override fun read(reader: JsonReader): Any {
        val value = reader.nextString()
        // Scans the enum constants in order and returns the first one whose value equals the
        // string.
        return CardholderVerificationMethod.values().find {
            it.value == value
        } ?: CardholderVerificationMethod.N_A
    }

    override fun write(writer: JsonWriter, cvm: Any?) {
        val method = cvm as CardholderVerificationMethod?

        writer.value((method ?: CardholderVerificationMethod.N_A).value)
    }
}
