/*
 * Builds OkHttpClients that do not follow redirects and use a 10 second connect timeout and 20
 * second read and write timeouts. It adds optional interceptors, a WebView-backed cookie jar and
 * certificate pins.
 */
package cc.dotdot.ddpay.util.connect.okhttp

import androidx.compose.runtime.internal.StabilityInferred

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient

@StabilityInferred(parameters = 1)
object OkHttpFactory {
    fun createClient(
        useCookie: Boolean = false,
        certPins: Map<String, Array<String>> = mapOf(),
        interceptors: Array<out Interceptor> = arrayOf()
    ): OkHttpClient {
        val okBuilder = OkHttpClient.Builder()
            .followRedirects(false)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS);

        // These are application interceptors, run in array order.
        interceptors.forEach { okBuilder.addInterceptor(it) }

        if (useCookie) okBuilder.cookieJar(OKHttpCookie())

        val certPinner = CertificatePinner.Builder()
        // Each key is a host pattern, and its array holds that host's pins. An empty map pins no
        // host.
        certPins.forEach { pin -> certPinner.add(pin.key, *pin.value) }

        okBuilder.certificatePinner(certPinner.build())

        return okBuilder.build()
    }
}
