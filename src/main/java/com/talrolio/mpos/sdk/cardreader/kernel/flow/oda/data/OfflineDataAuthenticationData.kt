/*
 * Holds the card's offline-authentication TLVs and lazily builds three contexts for the key chain:
 * CA key to issuer key, issuer key to ICC key, and ICC key to signed dynamic data. Each builder
 * runs on its first read. The lateinit key it reads must already be assigned, or Kotlin throws
 * UninitializedPropertyAccessException. Missing tags become empty Tlvs rather than nulls.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.ResponseMatcher
import com.talrolio.mpos.sdk.cardreader.kernel.flow.cryptogram.CryptogramContext
import com.talrolio.mpos.sdk.cardreader.kernel.flow.transaction.online.SignedDataVerifier
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData

data class OfflineDataAuthenticationData(
    internal val processingData: ProcessingData,
    @JvmField val issuerPKCertificate: Tlv,
    @JvmField val issuerPKExponent: Tlv,
    internal val issuerPKReminder: Tlv,
    @JvmField val iccPKCertificate: Tlv,
    @JvmField val iccPKExponent: Tlv,
    @JvmField val caPkIndex: Tlv,
    @JvmField val rid: String,
    @JvmField val caPublicKey: TerminalCAPublicKey?
) {
    /**
     * Not assigned in this class; set it before lazyIssuerConfig is first read, which captures
     * this array once.
     */
    lateinit var issuerPublicKey: ByteArray
    /**
     * The same rule applies for iccConfig.
     */
    lateinit var iccPublicKey: ByteArray
    @JvmField var rawData: ByteArray = byteArrayOf()

    /**
     * Evaluated once, then shared by both key-recovery configs as panTrack2.
     */
    internal val aid by unsafeLazy {
        processingData.cardData().panTrack2()
    }

    // Recovers the issuer public key using the terminal's CA public key
    internal val lazyCaConfig = unsafeLazy {
        SignedDataVerifier(
            with(caPublicKey) {
                // With no terminal CA key, this falls back to an empty key array and a
                // null-content exponent, so a verifier is still built.
                OdaKeyRetrievalConfig(
                    key = this?.publicKeyModulus?.hexToByteArray() ?: byteArrayOf(),
                    certificate = issuerPKCertificate,
                    exponentUsedInDataRecovering = Tlv("", content = this?.exponentInHex),
                    exponentUsedInHash = issuerPKExponent,
                    reminder = issuerPKReminder,
                    panTrack2 = aid,
                    panLength = 4,
                    validator = ResponseMatcher(2)
                )
            }
        )
    }

    // Recovers the ICC public key using the recovered issuer public key
    internal val lazyIssuerConfig = unsafeLazy {
        // The remainder comes from processingData, not the record TLVs; if it is absent, an empty
        // Tlv with the remainder tag is used.
        SignedDataVerifier(
            OdaKeyRetrievalConfig(
                key = issuerPublicKey,
                certificate = iccPKCertificate,
                exponentUsedInDataRecovering = issuerPKExponent,
                exponentUsedInHash = iccPKExponent,
                reminder = processingData.findTlv(Tag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_REMAINDER.tag)
                    ?: Tlv(Tag.INTEGRATED_CIRCUIT_CARD_ICC_PUBLIC_KEY_REMAINDER.tag),
                panTrack2 = aid,
                panLength = 10,
                validator = ResponseMatcher(4)
            )
        )
    }

    /**
     * Missing signed dynamic data or cryptogram information becomes an empty Tlv, and tlvList is
     * empty when there is no parsed card response.
     */
    val iccConfig = unsafeLazy {
        with(processingData) {
            CryptogramContext(
                cryptogramTlv = findTlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.tag)
                    ?: Tlv(Tag.SIGNED_DYNAMIC_APPLICATION_DATA.tag),
                emvPublicKeyExponentTlv = iccPKExponent,
                applicationDataTlv = findTlv(Tag.CRYPTOGRAM_INFORMATION_DATA.tag)
                    ?: Tlv(Tag.CRYPTOGRAM_INFORMATION_DATA.tag),
                modulus = iccPublicKey,
                terminalData = unpredictableNumber,
                flow = ResponseMatcher(5),
                inputData = signedData,
                tlvList = cardResponse?.getParsedData()?.tlvs ?: emptyList(),
                verifyFlag = false
            )
        }
    }

    internal val caConfig get() = lazyCaConfig
    internal val issuerConfig get() = lazyIssuerConfig
}
