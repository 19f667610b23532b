package com.talrolio.mpos.sdk.security

/** Computes the hash of data (for offline data authentication). */
interface CryptoHasher {
    fun hash(data: ByteArray): ByteArray
}
