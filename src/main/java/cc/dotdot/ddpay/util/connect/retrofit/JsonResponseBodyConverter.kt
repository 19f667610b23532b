/*
 * Parses a response body into one value with the given type adapter. A body with content after
 * that value is rejected.
 */
package cc.dotdot.ddpay.util.connect.retrofit

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.util.GsonHelper

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import okhttp3.ResponseBody

import retrofit2.Converter

@StabilityInferred(parameters = 0)
class JsonResponseBodyConverter<T> constructor(private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    private val gson: Gson = GsonHelper.instance.getGson()

    override fun convert(value: ResponseBody): T {
        val jsonReader: JsonReader = gson.newJsonReader(value.charStream())
        // use closes the body whether reading succeeds or throws.
        value.use {
            val result = adapter.read(jsonReader)
            // Example: a body holding two JSON objects back to back reads the first one, then
            // fails here.
            if (jsonReader.peek() !== JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        }
    }
}
