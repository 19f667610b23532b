/*
 * Exposes a four-byte terminal transaction qualifiers value as Boolean flags. It is built the same
 * way as TerminalCapabilitiesQualifiers: a hex string becomes bytes, bytes become a ByteInfo list,
 * and the list is passed to EmvByteInfoList with the count 4. Only the first three bytes are read.
 * Most flags are vals fixed at construction, but isCvmRequired and isOnlineCryptogramRequired read
 * and write their bit on each access, so callers can change them afterwards. copy() builds an
 * instance over new ByteInfo objects.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.EIGHTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.FIFTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.FIRST
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.FOURTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.SECOND
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.SEVENTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.SIXTH
import com.talrolio.mpos.sdk.core.data.ByteInfo.BitIndex.THIRD
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

class TerminalTransactionQualifiers(
    private val byteList: List<ByteInfo> = emptyList()
) : EmvByteInfoList(byteList, 4) {
    constructor(bytes: ByteArray) : this(bytes.map { ByteInfo(it) })

    constructor(tagValue: String) : this(tagValue.hexToByteArray())

    /**
     * Copies element by element with ByteInfo.copy() instead of reusing byteInfoList, so the new
     * instance holds its own byte objects. Its val flags are then read again from those copies
     * when it is constructed.
     */
    fun copy(): TerminalTransactionQualifiers {
        val dataCopy =
            ArrayList<ByteInfo>(byteInfoList.size).apply {
                for (byte in byteInfoList)
                    add(byte.copy())
            }
        return TerminalTransactionQualifiers(dataCopy)
    }

    /**
     * As in TerminalCapabilitiesQualifiers, these indexes must stay above the byte fields below.
     * Otherwise those fields would read index 0.
     */
    private var byteInfoIndexReaderCapabilities = 0
    private val byteInfoIndexReaderCvmRequirements = 1
    private val byteInfoIndexReaderAdditionalCapabilities = 2

    private val readerCapabilities =
        byteInfoList[byteInfoIndexReaderCapabilities]
    private val readerCvmRequirements =
        byteInfoList[byteInfoIndexReaderCvmRequirements]
    private val readerAdditionalCapabilities =
        byteInfoList[byteInfoIndexReaderAdditionalCapabilities]

    val isMsModeSupported =
        readerCapabilities.getBitValue(
            EIGHTH)
    val isEmvModeSupported =
        readerCapabilities.getBitValue(
            SIXTH)
    val isEmvCcSupported =
        readerCapabilities.getBitValue(FIFTH)
    val isReaderOfflineOnly =
        readerCapabilities.getBitValue(FOURTH)
    val isOnlinePinSupported =
        readerCapabilities.getBitValue(THIRD)
    val isSignatureSupported =
        readerCapabilities.getBitValue(SECOND)
    val isOdaForOnlineAuthorisationSupported =
        readerCapabilities.getBitValue(FIRST)
    /**
     * Unlike the val flags, these two use a getter and setter on readerCvmRequirements, so a set
     * is seen by the next get. Vals on the same byte, such as isCCOfflinePinSupported, keep the
     * value read at construction.
     */
    var isCvmRequired: Boolean
        get() = readerCvmRequirements.getBitValue(
            SEVENTH)
        set(value) {
            readerCvmRequirements.setBitValue(SEVENTH, value)
        }
    var isOnlineCryptogramRequired: Boolean
        get() = readerCvmRequirements.getBitValue(EIGHTH)
        set(value) {
            readerCvmRequirements.setBitValue(EIGHTH, value)
        }
    val isCCOfflinePinSupported =
        readerCvmRequirements.getBitValue(SIXTH)
    val isIssuerUpdateProcessingSupported =
        readerAdditionalCapabilities.getBitValue(EIGHTH)
    val isConsumerDeviceCvmSupported =
        readerAdditionalCapabilities.getBitValue(SEVENTH)
}
