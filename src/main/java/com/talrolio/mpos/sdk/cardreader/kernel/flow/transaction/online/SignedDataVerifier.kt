/*
 * Recovers a signed record from the certificate by raw RSA (modPow with the recovery exponent and
 * the key modulus), then checks it. The record is recovered once, on first access, and every check
 * reads that same DataRecord. verifySignature takes a SHA-1 hash over the recovered fields,
 * headData, tailData and the caller's prefix, and compares it with the hash inside the record. The
 * other checks cover the identifier prefix, the expiry, the algorithm flag and the external
 * matcher. getComputedHash works only after verifySignature has run.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online

import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.DataRecord
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OdaKeyRetrievalConfig
import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.ResponseMatcher
import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayBuilder
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.lastDayOfMonth
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Calendar

/**
 * Class contains logic for SDA verification
 */
internal class SignedDataVerifier(config: OdaKeyRetrievalConfig) {

    /**
     * Null contents become empty arrays, so a missing certificate makes hasValidLength return
     * false.
     */
    val base: ByteArray = config.certificate.content ?: byteArrayOf()
    val tailData: ByteArray = config.exponentUsedInHash.content ?: byteArrayOf()
    val headData: ByteArray = config.reminder.content ?: byteArrayOf()
    val expectedPrefix = config.panTrack2
    val modulus = config.key
    private val exponent = config.exponentUsedInDataRecovering.content ?: byteArrayOf()
    private val offset = config.panLength
    private val validator: ResponseMatcher = config.validator

    private lateinit var computedHash: ByteArray

    /**
     * recoverData runs on the first read of recovered, and the result is cached from then on.
     */
    private val lazyRecovered = unsafeLazy { recoverData() }
    val recovered: DataRecord
        get() = lazyRecovered.value

    fun verifySignature(prefix: ByteArray): Boolean {
        val digest = MessageDigest.getInstance("SHA-1")
        // The order of the hash input matters: nine record fields, then headData, then tailData,
        // with prefix appended last.
        computedHash = digest.digest(
            ByteArrayBuilder()
                .append(recovered.format)
                .append(recovered.identifier)
                .append(recovered.expirationDate)
                .append(recovered.serialNumber)
                .append(recovered.hashAlgorithmIndicator)
                .append(recovered.publicKeyAlgorithmIndicator)
                .append(recovered.publicKeyLength)
                .append(recovered.publicKeyExponentLength)
                .append(recovered.publicKeyData)
                .append(headData)
                .append(tailData)
                .build() + prefix
        )
        return recovered.hash contentEquals computedHash
    }

    /**
     * Throws UninitializedPropertyAccessException if verifySignature has not been called yet,
     * because computedHash is lateinit.
     */
    fun getComputedHash(): ByteArray =
        computedHash

    /**
     * The certificate must be exactly as long as the modulus, for example 128 bytes against 128
     * bytes.
     */
    fun hasValidLength(): Boolean = base.run {
        isNotEmpty() && count() == modulus.count()
    }

    fun recoverData(): DataRecord {
        val recovered = try {
            val bigModulus = BigInteger(1, modulus)
            val bigExponent = BigInteger(1, exponent)
            val bigBase = BigInteger(1, base)

            bigBase.modPow(bigExponent, bigModulus).toByteArray().run {
                // BigInteger.toByteArray adds a 0x00 sign byte when the top bit is set, so a
                // 128-byte result becomes 129 bytes. Dropping that byte restores the modulus
                // length.
                if (this[0].toInt() == 0) copyOfRange(1, count()) else this
            }
        } catch (e: NumberFormatException) {
            byteArrayOf()
        }
        return DataRecord(recovered, SafeIndexBasedExtractor(), offset)
    }

    fun validate(): Boolean =
        validator.matches(recovered)

    private val lazyTrailer = unsafeLazy {
        buildTrailer()
    }
    val trailer: ByteArray
        get() = lazyTrailer.value

    /**
     * The record's public key followed by headData.
     */
    fun buildTrailer(): ByteArray =
        recovered.publicKey + headData

    /**
     * The identifier's digits are read up to the first F nibble (EMV pads with F nibbles, an 8-digit
     * issuer identifier has none); no digit, or more digits than expectedPrefix, fails the match.
     */
    fun matchesPrefix(): Boolean = recovered.identifier.hexToByteArray().takeWhile { it != 0x0F.toByte() }.run {
        // Compares the identifier digits against the leading digits of expectedPrefix.
        isNotEmpty() && count() <= expectedPrefix.count() && toByteArray() contentEquals expectedPrefix.copyOfRange(0, count())
    }

    /**
     * Each date byte is read as its two hex digits taken as a decimal number, so 0x12 0x25 gives
     * month 12 and year 25. A byte containing A–F makes toInt throw NumberFormatException.
     */
    fun isNotExpired(): Boolean {
        return recovered.expirationDate.run {
            get(0).toHexString().toInt() to get(1).toHexString().toInt()
        }.let { (month, year) ->
            Calendar.getInstance().lastDayOfMonth(month, year).after(Calendar.getInstance())
        }
    }

    /**
     * Returns true only when the first indicator byte equals 1. An empty indicator throws
     * NoSuchElementException.
     */
    fun isFlagSet(): Boolean =
        recovered.publicKeyAlgorithmIndicator.first().toInt() == 1

    /**
     * Returns the same nine fields, in the same order, as the start of the hash input in
     * verifySignature.
     */
    fun getHashInputs(): Array<ByteArray> {
        return arrayOf(
            recovered.format,
            recovered.identifier,
            recovered.expirationDate,
            recovered.serialNumber,
            recovered.hashAlgorithmIndicator,
            recovered.publicKeyAlgorithmIndicator,
            recovered.publicKeyLength,
            recovered.publicKeyExponentLength,
            recovered.publicKeyData
        )
    }
}
