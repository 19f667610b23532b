/*
 * Declares a one-way hash from a string to a string digest.
 */
package cc.dotdot.ddpay.util.cipher

interface SecureHashUtil {

    fun hash(source: String): String
}
