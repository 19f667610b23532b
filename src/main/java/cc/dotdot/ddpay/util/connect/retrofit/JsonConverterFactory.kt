/*
 * Gives Retrofit converters that turn request and response bodies to and from JSON, using the
 * shared Gson's adapter for each declared type.
 */
package cc.dotdot.ddpay.util.connect.retrofit

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.util.GsonHelper

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
class JsonConverterFactory : Converter.Factory() {

    private val gson = GsonHelper.instance.getGson()

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ) =
        JsonRequestBodyConverter.create(gson.getAdapter(TypeToken.get(type)))

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ) =
        JsonResponseBodyConverter(gson.getAdapter(TypeToken.get((type))))

}
