package com.talrolio.mpos.sdk.core.emv

import com.talrolio.mpos.sdk.core.data.ByteInfo

/**
 * A fixed number of bytes, each readable bit by bit; missing bytes start as zero.
 */
open class EmvByteInfoList(byteList: List<ByteInfo> = emptyList(), numberOfBytes: Int) : ClearableEmvData {

    constructor(bytes: ByteArray?, numberOfBytes: Int) : this(bytes?.map { ByteInfo(it) } ?: emptyList(), numberOfBytes)

    val byteInfoList: List<ByteInfo> =
        List(maxOf(numberOfBytes, byteList.size)) { byteList.getOrNull(it) ?: ByteInfo() }

    fun isEmpty(): Boolean = byteInfoList.all { it.value.toInt() == 0 }

    fun reset() = byteInfoList.forEach { it.value = 0 }

    override fun clear() = reset()

    override fun toByteArray(): ByteArray = ByteArray(byteInfoList.size) { byteInfoList[it].value }
}
