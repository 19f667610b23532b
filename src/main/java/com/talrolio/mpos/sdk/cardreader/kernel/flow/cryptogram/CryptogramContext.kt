/*
 * Recovers signed data from a card cryptogram by RSA-style modular exponentiation and derives the
 * values that CryptogramFlow's checks compare against it. The constructor takes the cryptogram,
 * exponent and application-data TLVs, the modulus, terminal data, the card's TLV list and a
 * ResponseMatcher. Recovery, both digests and the filtered TLV bytes are built through unsafeLazy,
 * so nothing is computed until a flow step reads it. digest hashes recovered record fields plus
 * terminal data. signedDigest hashes inputData plus the filtered TLVs.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram

import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.ResponseMatcher
import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayBuilder
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy
import com.talrolio.mpos.sdk.security.CryptoHasher
import com.talrolio.mpos.sdk.security.DefaultCryptoHasher
import java.math.BigInteger

/**
 * CryptogramContext acts as Context of CryptogramFlow blocks.
 */
class CryptogramContext private constructor(
    cryptogramTlv: Tlv,
    emvPublicKeyExponentTlv: Tlv,
    applicationDataTlv: Tlv,
    internal val modulus: ByteArray,
    private val terminalData: ByteArray,
    internal val flow: ResponseMatcher,
    private val inputData: ByteArray,
    private val tlvList: List<Tlv>,
    private val verifyFlag: Boolean,
    private val hasher: CryptoHasher
) {
    /**
     * Public entry point that always supplies DefaultCryptoHasher; only the private primary
     * constructor accepts another CryptoHasher.
     */
    constructor(
        cryptogramTlv: Tlv,
        emvPublicKeyExponentTlv: Tlv,
        applicationDataTlv: Tlv,
        modulus: ByteArray,
        terminalData: ByteArray,
        flow: ResponseMatcher,
        inputData: ByteArray,
        tlvList: List<Tlv>,
        verifyFlag: Boolean
    ) : this(
        cryptogramTlv,
        emvPublicKeyExponentTlv,
        applicationDataTlv,
        modulus,
        terminalData,
        flow,
        inputData,
        tlvList,
        verifyFlag,
        DefaultCryptoHasher()
    )

    /**
     * A TLV with null content yields an empty array, which HasExpectedLengthCheck rejects before
     * recovery is read.
     */
    internal val cryptogramBytes: ByteArray =
        cryptogramTlv.content ?: byteArrayOf()

    internal val applicationData: ByteArray =
        applicationDataTlv.content ?: byteArrayOf()

    /**
     * An absent exponent becomes BigInteger zero, so modPow returns 1 for any modulus above 1
     * rather than failing.
     */
    private val exponent: ByteArray =
        emvPublicKeyExponentTlv.content ?: byteArrayOf()

    private val recovered by unsafeLazy { recoverData() }
    val getRecovered: RecordContainer
        get() = recovered

    /**
     * Field order is template, recordId, sfi, parser data, certificate, terminalData;
     * MatchCryptogramCheck compares this hash byte-for-byte with the recovered remainder.
     */
    internal val digest by unsafeLazy {
        hasher.hash(
            ByteArrayBuilder()
                .append(recovered.template)
                .append(recovered.recordId)
                .append(recovered.sfi)
                .append(recovered.parser.data)
                .append(recovered.certificate)
                .append(terminalData)
                .build()
        )
    }

    val recoveredSource: RecordParser by unsafeLazy { recovered.parser }

    // Card response TLVs with content, without the signed dynamic application data.
    internal val filteredTlvData by unsafeLazy {
        ByteArrayBuilder()
            .append(tlvList.filter { it.tag != Tag.SIGNED_DYNAMIC_APPLICATION_DATA.tag && it.content != null })
            .build()
    }

    /**
     * The input data comes first, then the filtered TLVs; MatchTagDataCheck compares the result
     * with the hash field of the recovered parser.
     */
    internal val signedDigest by unsafeLazy { hasher.hash(inputData + filteredTlvData) }

    // Recovers the signed data as cryptogram ^ exponent mod modulus; empty on failure.
    private fun recoverData(): RecordContainer {
        val raw = try {
            // The signum 1 makes every byte array a non-negative magnitude, so a cryptogram whose
            // top bit is set is not read as negative.
            BigInteger(1, cryptogramBytes)
                .modPow(
                    BigInteger(1, exponent),
                    BigInteger(1, modulus)
                )
                .toByteArray()
                .let {
                    // toByteArray adds a leading zero sign byte when the top bit is set, e.g. 0x80
                    // comes out as [0x00, 0x80] and is cut back to [0x80].
                    if (it.first() == 0.toByte()) it.copyOfRange(1, it.size) else it
                }
        } catch (e: Throwable) {
            // An empty or zero modulus makes modPow throw ArithmeticException, which lands here as
            // an empty result.
            byteArrayOf()
        }

        return RecordContainer(raw, SafeIndexBasedExtractor(), verifyFlag)
    }
}
