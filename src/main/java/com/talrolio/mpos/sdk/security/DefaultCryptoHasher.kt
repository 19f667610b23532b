package com.talrolio.mpos.sdk.security

import java.security.MessageDigest

/** SHA-1, the hash algorithm (indicator 01) of EMV offline data authentication. */
class DefaultCryptoHasher : CryptoHasher {
    override fun hash(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-1").digest(data)
}
