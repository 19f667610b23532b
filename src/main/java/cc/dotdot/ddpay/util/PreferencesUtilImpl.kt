/*
 * Stores values in one private SharedPreferences file. Booleans, ints and longs are stored as
 * plain values, while strings are encrypted with the injected AES cipher. Each string takes two
 * entries: the ciphertext under the key, and its IV under the key with "PreferencesUtilImpl"
 * appended. getString reads both back to decrypt. Errors in either string method are caught and
 * logged, so a failed putString may store nothing, and getString then returns the default.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cc.dotdot.ddpay.di.CipherModule
import cc.dotdot.ddpay.util.cipher.SymmetricCipherUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PreferencesUtilImpl @Inject constructor(
    @param:ApplicationContext val context: Context,
    @param:CipherModule.AES val cipherUtil: SymmetricCipherUtil
) : PreferencesUtil {
    companion object {
        /**
         * Also the suffix of each IV entry, so renaming it strands the IVs of strings already
         * stored.
         */
        private const val TAG = "PreferencesUtilImpl"
    }

    /**
     * The file name equals TAG, so for a key "token" the IV lives in the same file under
     * "tokenPreferencesUtilImpl".
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("PreferencesUtilImpl", Context.MODE_PRIVATE)

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit { putBoolean(key, value) }
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit { putInt(key, value) }
    }

    override fun putLong(key: String, value: Long) {
        preferences.edit { putLong(key, value) }
    }

    override fun putString(key: String, value: String) {
        try {
            // encrypt returns the ciphertext and its IV as a pair; both are needed to decrypt
            // later.
            val (encryptValue, ivValue) = cipherUtil.encrypt(value)
            Logger.logVerbose(
                TAG,
                "saveString key: $key,encryptValue: $encryptValue,ivValue: $ivValue"
            )
            preferences.edit { putString(key, encryptValue) }
            preferences.edit { putString(key + TAG, ivValue) }
        } catch (e: Exception) {
            Logger.logDebug(TAG, "saveString error: ${e.message}")
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        // result keeps defaultValue whenever reading or decrypting throws.
        var result = defaultValue
        try {
            val encryptValue = preferences.getString(key, defaultValue) ?: ""
            val ivValue = preferences.getString(key + TAG, defaultValue) ?: ""
            result = cipherUtil.decrypt(encryptValue, ivValue)
            Logger.logVerbose(
                TAG,
                "getString key: $key,encryptValue: $encryptValue,ivValue: $ivValue"
            )
        } catch (e: Exception) {
            Logger.logDebug(TAG, "getString error: ${e.message}")
        }
        return result
    }
}
