/*
 * Holds a PPSE's directory entries; clear() wipes each entry, then drops the list.
 */
package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable

data class FciIssuerDataPpse(
        var directoryEntries: List<DirectoryEntry>? = null
) : Clearable {
    override fun clear() {
        directoryEntries?.forEach { it.clear() }
        directoryEntries = null
    }
}
