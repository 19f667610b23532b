/*
 * Turns a request value into a JSON body typed as UTF-8 application/json. The type adapter comes
 * from JsonConverterFactory, and the shared Gson supplies the writer.
 */
package cc.dotdot.ddpay.util.connect.retrofit

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.util.GsonHelper

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter

import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer

import retrofit2.Converter

@StabilityInferred(parameters = 0)
class JsonRequestBodyConverter<T> constructor(private val adapter: TypeAdapter<T>) :
    Converter<T, RequestBody> {

    private val gson = GsonHelper.instance.getGson();

    companion object {
        fun <T> create(adapter: TypeAdapter<T>): JsonRequestBodyConverter<T> {
            return JsonRequestBodyConverter(adapter);
        }

        private val MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType();
        private val charset = Charset.forName("UTF-8");
    }

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), charset)
        // Because Gson creates the writer, its configured output settings apply to what the
        // adapter writes.
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the OutputStreamWriter into the buffer. Without it, buffered characters
        // would be missing from the body.
        jsonWriter.close()

        // readByteString drains the buffer into an immutable byte string.
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

}
