/*
 * Holds a single Gson set up for pretty-printed output without HTML escaping, with adapters for
 * ByteInfo, Tlv and ByteArray. gsonInstance builds it on the first call and caches it, so
 * registerTypeAdapter changes the result only if it is called before that first call.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter

import java.lang.reflect.Type

object PrettifiedGson {
    private val gsonBuilderInstance = GsonBuilder()
        .disableHtmlEscaping()
        .registerTypeAdapter(ByteInfo::class.java, ByteInfoGsonAdapter())
        .registerTypeAdapter(Tlv::class.java, TlvGsonAdapter())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayGsonAdapter())
        .setPrettyPrinting()

    private var gson: Gson? = null

    fun gsonInstance(): Gson {
        if (gson == null) {
            gson = gsonBuilderInstance.create()
        }
        return gson!!
    }


    fun <T> registerTypeAdapter(type: Type, adapter: TypeAdapter<T>) {
        gsonBuilderInstance.registerTypeAdapter(type, adapter)
    }
}
