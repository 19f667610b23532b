/*
 * Encrypts and decrypts data with AES in CBC mode with PKCS7 padding, using a key kept in the
 * Android Keystore under a given alias and created the first time that alias is used. The byte
 * methods do the cipher work. The string methods wrap them, converting text to and from UTF-8 and
 * Base64 without line wraps. Each encryption returns a new IV along with the ciphertext, and the
 * caller must pass that same IV and alias back to decrypt.
 */
package cc.dotdot.ddpay.util.cipher

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import cc.dotdot.ddpay.util.Logger
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.inject.Inject

class AESUtil @Inject constructor() : SymmetricCipherUtil {
    companion object {
        private const val TAG = "AESUtil"
        // android 對稱金鑰庫
        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    }

    private val secureRandom = SecureRandom()
    /**
     * Loads the keystore on every call and generates a key under the alias only when none exists
     * yet. It then reads the entry back, so the key material stays inside the keystore and is only
     * referenced here.
     */
    private fun getOrCreateKey(keyAlias: String): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply {
            load(null)
        }
        if (!keyStore.containsAlias(keyAlias)) {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER)
            val spec = KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                // The block mode and padding set here must match the "AES/CBC/PKCS7Padding"
                // transformation used by both cipher methods, or cipher initialisation with this
                // key fails.
                setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                setUserAuthenticationRequired(false)
            }.build()
            keyGenerator.init(spec, secureRandom)
            keyGenerator.generateKey()
        }
        val entry = keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
        return entry.secretKey
    }

    override fun decryptBytes(
        encryptData: ByteArray,
        ivData: ByteArray,
        keyAlias: String
    ): ByteArray {
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // ivData must be the IV that encryptBytes returned with this ciphertext; for AES in CBC
        // mode it is 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(keyAlias), IvParameterSpec(ivData))
        return cipher.doFinal(encryptData)
    }

    override fun encryptBytes(data: ByteArray, keyAlias: String): Pair<ByteArray, ByteArray> {
        val key = getOrCreateKey(keyAlias)
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // No IV is passed here, so the cipher makes its own random one, which is read back from
        // cipher.iv after init.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        // Returns the ciphertext first and the IV second, the order that encrypt destructures.
        return cipher.doFinal(data) to iv
    }


    override fun decrypt(
        encryptBase64: String,
        ivBase64: String,
        keyAlias: String
    ): String {
        // NO_WRAP matches the flag encrypt uses when encoding, so strings produced by encrypt
        // decode back to the exact bytes.
        val encryptData = Base64.decode(encryptBase64, Base64.NO_WRAP)
        val ivData = Base64.decode(ivBase64, Base64.NO_WRAP)

        val sourceString = String(
            decryptBytes(encryptData, ivData, keyAlias),
            Charsets.UTF_8
        )
        Logger.d(TAG, "decrypt encryptBase64: $encryptBase64")
        return sourceString
    }

    override fun encrypt(sourceData: String, keyAlias: String): Pair<String, String> {
        val sourceBytes = sourceData.toByteArray(Charsets.UTF_8)
        val (encryptData, ivData) = encryptBytes(sourceBytes, keyAlias)
        val encryptBase64 = Base64.encodeToString(encryptData, Base64.NO_WRAP)
        val ivBase64 = Base64.encodeToString(ivData, Base64.NO_WRAP)
        Logger.d(
            TAG,
            "encrypt encryptBase64: $encryptBase64," +
                "ivBase64: $ivBase64"
        )

        return encryptBase64 to ivBase64
    }
}
