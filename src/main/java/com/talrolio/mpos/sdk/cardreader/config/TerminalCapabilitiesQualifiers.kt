/*
 * Exposes a three-byte EMV capabilities value as named Boolean flags. Each secondary constructor
 * ends at the primary one: a hex string becomes bytes, bytes become ByteInfo wrappers, and the
 * list is passed to EmvByteInfoList with the count 3. The first three entries of the inherited
 * byteInfoList are taken as the card data input, CVM and security capability bytes. Each flag
 * reads one bit of one of those bytes.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.EIGHTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.FIFTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.FOURTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.SEVENTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.SIXTH
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

class TerminalCapabilitiesQualifiers(
    byteList: List<ByteInfo> = emptyList()
) : EmvByteInfoList(byteList, 3) {
    constructor(bytes: ByteArray) : this(bytes.map { ByteInfo(it) })

    constructor(tagValue: String) : this(tagValue.hexToByteArray())

    /**
     * Property initializers run top to bottom, so these indexes must stay above the byte fields
     * that use them. If they were moved below, they would still read as 0 there and every byte
     * field would point at the first byte.
     */
    private var byteInfoIndexDataInputCapabilities = 0
    private val byteInfoIndexCvmCapabilities = 1
    private val byteInfoIndexSecurityCapability = 2

    private val cardDataInputCapabilities =
        byteInfoList[byteInfoIndexDataInputCapabilities]
    private val cvmCapabilities =
        byteInfoList[byteInfoIndexCvmCapabilities]
    private val securityCapability =
        byteInfoList[byteInfoIndexSecurityCapability]

    /**
     * Each flag is a val computed once during construction. It keeps the bit as it was then and
     * does not follow later changes to the underlying ByteInfo.
     */
    val isManualKeyEntrySupported =
        cardDataInputCapabilities.getBitValue(EIGHTH)
    val isMsSupported =
        cardDataInputCapabilities.getBitValue(SEVENTH)
    val isIcWithContactSupported =
        cardDataInputCapabilities.getBitValue(SIXTH)

    val isPlaintextPinForIccVerificationSupported =
        cvmCapabilities.getBitValue(EIGHTH)
    val isEncipheredPinForOnlineVerificationSupported =
        cvmCapabilities.getBitValue(SEVENTH)
    val isSignaturePaperSupported =
        cvmCapabilities.getBitValue(SIXTH)
    val isEncipheredPinForOfflineVerificationSupported =
        cvmCapabilities.getBitValue(FIFTH)
    val isNoCvmRequired =
        cvmCapabilities.getBitValue(FOURTH)

    val isSDASupported =
        securityCapability.getBitValue(EIGHTH)
    val isDDASupported =
        securityCapability.getBitValue(SEVENTH)
    val isCardcaptureSupported =
        securityCapability.getBitValue(SIXTH)
    val isCDASupported =
        securityCapability.getBitValue(FOURTH)
}
