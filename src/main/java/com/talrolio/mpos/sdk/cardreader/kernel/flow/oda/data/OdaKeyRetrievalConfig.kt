/*
 * Bundles the inputs for one public-key recovery step: key bytes, certificate, the two exponents,
 * remainder, PAN bytes with a length, and a response matcher.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

import com.talrolio.mpos.sdk.cardreader.kernel.flow.verification.ResponseMatcher
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

internal data class OdaKeyRetrievalConfig(
    val key: ByteArray,
    val certificate: Tlv,
    val exponentUsedInDataRecovering: Tlv,
    val exponentUsedInHash: Tlv,
    val reminder: Tlv,
    val panTrack2: ByteArray,
    val panLength: Int,
    val validator: ResponseMatcher
)
