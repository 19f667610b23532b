/*
 * Adds an Authorization header to each request from AppManager's refreshToken, and on a 401 sends
 * the request once more with AppManager's token. The provider is read on every call, so the
 * current values are always used.
 */
package cc.dotdot.ddpay.util.connect.okhttp

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.util.AppManager

import javax.inject.Inject
import javax.inject.Provider

import okhttp3.Interceptor
import okhttp3.Response

@StabilityInferred(parameters = 0)
class DDPayAuthInterceptor @Inject constructor(
    private val appManager: Provider<AppManager>,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val refreshToken = appManager.get().refreshToken
        // A null refreshToken sends empty type and token strings.
        val response = chain.proceed(
            chain.request().withAuthHeader(
                type = refreshToken?.type ?: "",
                token = refreshToken?.accessToken ?: ""
            )
        );

        // On 401, retry once with the token from getToken()
        if (response.code == 401) {
            // With no token, the 401 response is returned as is and there is no retry.
            val accessToken = appManager.get().token ?: return response;

            // Releases the first response before the second proceed. chain.request() is still the
            // original request, so the retry carries one header.
            response.close()
            return chain.proceed(
                chain.request().withAuthHeader(
                    type = accessToken.type,
                    token = accessToken.accessToken,
                )
            )
        }

        return response
    }
}
