/*
 * Reads the claims of a three-segment dot-separated token by Base64-decoding the middle segment as
 * UTF-8 JSON and mapping it with Gson onto the requested class.
 */
package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.model.app.JwtTokenPayload
import com.google.gson.Gson
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import javax.inject.Inject

class JWTUtilImpl @Inject constructor() : JWTUtils {
    @OptIn(ExperimentalEncodingApi::class)
    override fun <T> parseToken(token: String, clazz: Class<T>): T? {
        // For example "h.p.s" gives three parts, while "h.p" or "h.p.s.x" return null.
        val parts = token.split(".")
        if (parts.size != 3) return null
        // Decoding and JSON parse failures both become null here.
        return try {
            val json = String(
                Base64.Default.decode(parts[1]),
                Charsets.UTF_8
            )
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fixes the target class to JwtTokenPayload and returns null whenever parseToken does.
     */
    override fun parseTokenPayload(token: String): JwtTokenPayload? {
        return parseToken(token, JwtTokenPayload::class.java)
    }
}
