/*
 * Declares reading a token's payload into a given class or into JwtTokenPayload.
 */
package cc.dotdot.ddpay.util

import cc.dotdot.ddpay.model.app.JwtTokenPayload

interface JWTUtils {
    fun <T> parseToken(token: String, clazz: Class<T>): T?
    fun parseTokenPayload(token: String): JwtTokenPayload?
}
