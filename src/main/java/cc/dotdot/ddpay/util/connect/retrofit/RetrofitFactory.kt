/*
 * Builds a Retrofit instance on the given OkHttpClient and base URL, with the JSON converter as
 * its only converter. Retrofit rejects a base URL whose path does not end in "/".
 */
package cc.dotdot.ddpay.util.connect.retrofit

import androidx.compose.runtime.internal.StabilityInferred

import okhttp3.OkHttpClient

import retrofit2.Retrofit

@StabilityInferred(parameters = 1)
object RetrofitFactory {
    fun createRetrofit(okHttpClient: OkHttpClient, url: String): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(JsonConverterFactory())
            .build()

    }
}
