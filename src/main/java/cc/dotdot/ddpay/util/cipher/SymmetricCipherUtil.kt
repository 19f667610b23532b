/*
 * Declares symmetric encryption over bytes and Base64 strings. Every key alias defaults to the
 * package name, so callers that give no alias share one key.
 */
package cc.dotdot.ddpay.util.cipher

interface SymmetricCipherUtil {

    companion object {
        const val PACKAGE_NAME = "cc.dotdot.ddpay"
    }

    /**
     * ivData must be the IV paired with encryptData by encryptBytes, under the same key alias.
     */
    fun decryptBytes(
        encryptData: ByteArray,
        ivData: ByteArray,
        keyAlias: String = PACKAGE_NAME
    ): ByteArray

    fun encryptBytes(data: ByteArray, keyAlias: String = PACKAGE_NAME): Pair<ByteArray, ByteArray>

    fun decrypt(
        encryptBase64: String,
        ivBase64: String,
        keyAlias: String = PACKAGE_NAME
    ): String

    /**
     * Pair.first 加密資料
     * Pair.second IV vector
     * keyAlias 金鑰別名
     */
    fun encrypt(sourceData: String, keyAlias: String = PACKAGE_NAME): Pair<String, String>
}
