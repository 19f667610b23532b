/*
 * Keeps five bytes of bit flags on an EmvByteInfoList and exposes single-bit setters and a getter
 * for the first two bytes. The byte fields are looked up once by index from byteInfoList, so they
 * refer to the same entries that copy() reads from.
 */
package com.talrolio.mpos.sdk.transaction.processing.bitflags

import com.talrolio.mpos.sdk.core.data.ByteInfo
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList

class ByteInfoFlags : EmvByteInfoList(numberOfBytes = 5) {
    private val firstIndex = 0
    private val secondIndex = 1
    private val thirdIndex = 2
    private val fourthIndex = 3
    private val fifthIndex = 4
    @JvmField val firstByte = byteInfoList[firstIndex]
    @JvmField val secondByte = byteInfoList[secondIndex]
    @JvmField val thirdByte = byteInfoList[thirdIndex]
    private val fifthByte = byteInfoList[fifthIndex]
    @JvmField val fourthByte = byteInfoList[fourthIndex]

    fun enableSixthBit() {
        this.firstByte.setBitValue(ByteInfo.BitIndex.SIXTH, true)
    }

    /**
     * Unlike the other setters, this one writes bit five of the second byte, not the first.
     */
    fun setFifthBit(value: Boolean) = secondByte.setBitValue(ByteInfo.BitIndex.FIFTH, value)

    fun setEighthBit(value: Boolean) = firstByte.setBitValue(ByteInfo.BitIndex.EIGHTH, value)

    /**
     * Reads bit five of the first byte, which setFifthBit does not write.
     */
    fun isFifthBit() = firstByte.getBitValue(ByteInfo.BitIndex.FIFTH)

    fun enableThirdBit() {
        this.firstByte.setBitValue(ByteInfo.BitIndex.THIRD, true)
    }

    /** A copy of these flags: what is later set or reset on one is not seen on the other. */
    fun copy() = ByteInfoFlags().also { copy -> byteInfoList.forEachIndexed { i, byte -> copy.byteInfoList[i].value = byte.value } }

    /** Offline data authentication (CDA) failed: byte 1 bit 3. */
    fun markFailed() = enableThirdBit()
}
