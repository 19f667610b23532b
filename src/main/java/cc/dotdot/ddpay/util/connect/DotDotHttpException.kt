/*
 * Wraps a Retrofit HTTP failure and parses its error body into a DotdotError, so callers read the
 * server's code and message, with the HTTP status and reason phrase as fallbacks.
 */
package cc.dotdot.ddpay.util.connect

import androidx.compose.runtime.internal.StabilityInferred

import cc.dotdot.ddpay.model.error.DotdotError
import cc.dotdot.ddpay.util.GsonHelper

import retrofit2.HttpException
import retrofit2.Response

@StabilityInferred(parameters = 0)
class DotDotHttpException(response: Response<*>) : HttpException(response) {
    private var error: DotdotError? = null

    init {
        // The error body is parsed on a best-effort basis; a failure leaves error as null
        try {
            // A missing body is parsed as "{}".
            val errorBody = response.errorBody()?.string() ?: "{}"
            this.error = GsonHelper.instance.fromJson(errorBody, DotdotError::class.java)
        } catch (e: Exception) {
        }
    }

    fun getErrorMessage(): String {
        // Example: a 404 whose body has no code gives "404".
        return error?.getCode() ?: code().toString()
    }

    fun getErrorDetail(): String {
        return error?.getMessage() ?: message()
    }
}
