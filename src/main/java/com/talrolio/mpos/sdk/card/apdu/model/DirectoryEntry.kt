/*
 * Groups the Tlv fields of one directory entry and wipes them together through clear().
 */
package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

data class DirectoryEntry(
        val adfName: Tlv,
        @JvmField val cardApplication: CardApplication,
        @JvmField val kernelIdentifier: Tlv,
        @JvmField val extendedSelection: Tlv,
        val orderInData: Int
): Clearable {
    /**
     * Also clears the nested application's label and priority; orderInData, a plain Int, stays
     * unchanged.
     */
    override fun clear() {
        adfName.clear()
        cardApplication.clear()
        kernelIdentifier.clear()
        extendedSelection.clear()
    }
}
