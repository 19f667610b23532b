/*
 * Ties one directory entry from the card to a combination configuration and its candidate list. It
 * gives the filters the entry's ADF name as hex and the extended-selection flag. Equality and
 * hashing use the list, configuration and entry but not kernelId, and the hash follows the mutable
 * list's current contents.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate

import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.toJSONString

class KernelCandidate(
    @JvmField val candidates: MutableList<Candidate>,
    @JvmField val configuration: CombinationConfiguration,
    @JvmField val entry: DirectoryEntry
) {
    /**
     * Must be assigned before KernelIdFilter reads it, because a lateinit read before assignment
     * throws.
     */
    lateinit var kernelId: String
    fun getContentHex() = entry.adfName.content?.toHexString().orEmpty()

    fun isExtendedSelectionSupported(): Boolean {
        return configuration.extendedSelectionSupportFlag == true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KernelCandidate) return false
        return candidates == other.candidates
            && configuration == other.configuration
            && entry == other.entry
    }

    override fun hashCode(): Int {
        var result = candidates.hashCode()
        result = 31 * result + configuration.hashCode()
        result = 31 * result + entry.hashCode()
        return result
    }

    override fun toString(): String = toJSONString()
}
