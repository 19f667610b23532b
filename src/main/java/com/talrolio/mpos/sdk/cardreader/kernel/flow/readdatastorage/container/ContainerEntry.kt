/*
 * Splits one fixed-layout container entry into named byte fields, each computed lazily from data
 * on first access. Byte 4 is marker, byte 5 is flag, and the rest become copied arrays.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy

/*
* Extract a single container entry's field.
 */
internal class ContainerEntry(val data: ByteArray) : Clearable {

    private val firstFieldEnd = 4
    private val markerIndex = 5
    private val valueStart = 6
    private val valueEnd = 8

    /**
     * Bytes 0 to 3, copied into a separate array, so clear() has to wipe it as well as data.
     */
    val prefix: ByteArray by unsafeLazy {
        data.copyOfRange(0, firstFieldEnd)
    }

    val marker: Byte by unsafeLazy {
        data[firstFieldEnd]
    }

    /**
     * Reads index 5, the byte just after marker.
     */
    val flag: Byte by unsafeLazy {
        data[markerIndex]
    }

    /**
     * Bytes 6 and 7; data shorter than 8 bytes makes this copyOfRange throw.
     */
    val value: ByteArray by unsafeLazy {
        data.copyOfRange(valueStart, valueEnd)
    }

    val suffix: ByteArray by unsafeLazy {
        data.copyOfRange(valueEnd, data.size)
    }

    override fun clear() {
        data.clear()
        prefix.clear()
        value.clear()
        suffix.clear()
    }
}
