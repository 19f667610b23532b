/*
 * Computes an HMAC-SHA256 of a UTF-8 string and returns it as hex, using one Mac that is built on
 * first use and reused by every later call.
 */
package cc.dotdot.ddpay.util.cipher

import cc.dotdot.ddpay.util.toHex
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

class DDPayHmacUtil @Inject constructor() : SecureHashUtil {
    companion object {
        private const val ALGORITHM = "HmacSHA256"
    }

    private val mac: Lazy<Mac> = lazy {
        Mac.getInstance(ALGORITHM).also {
            it.init(SecretKeySpec("1111".toByteArray(Charsets.UTF_8), ALGORITHM))
        }
    }

    /**
     * doFinal resets the Mac after each digest, so the shared instance is ready for the next hash.
     */
    override fun hash(source: String): String = run {
        mac.value
            .doFinal(source.toByteArray(Charsets.UTF_8))
            .toHex()
    }
}
