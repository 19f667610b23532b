/*
 * Typed key-value store contract: each type has a getter that takes a fallback default and a
 * setter under the same string key.
 */
package cc.dotdot.ddpay.util

interface PreferencesUtil {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)
}
