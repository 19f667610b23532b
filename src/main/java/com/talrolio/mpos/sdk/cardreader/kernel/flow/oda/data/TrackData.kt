package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

/** The PAN of track 2 equivalent data (57), one digit a byte, up to the field separator D; empty without track 2. */
internal fun Tlv?.panTrack2(): ByteArray =
    this?.content?.hexToByteArray()?.takeWhile { it != 0x0D.toByte() }?.toByteArray() ?: byteArrayOf()
