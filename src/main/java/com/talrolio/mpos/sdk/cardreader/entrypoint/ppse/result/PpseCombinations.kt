/*
 * Holds the configuration and pre-processing indicator pairs for PPSE processing, plus the PPSE
 * select response that PpseSelectStep stores into it. Equality and hashing cover the pairs and the
 * candidate list but not that response, and toString delegates to toJSONString.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.result

import com.talrolio.mpos.sdk.card.apdu.select.text.StringCommandResponse
import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators

class PpseCombinations(
    @JvmField val combinations: List<Pair<CombinationConfiguration, PreProcessingIndicators>>
) {

    /**
     * Lateinit: reading it before PpseSelectStep has assigned it throws.
     */
    lateinit var selectPpseResponse: StringCommandResponse
    private val candidates: List<DirectoryEntry>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PpseCombinations) return false
        return combinations == other.combinations
            && candidates == other.candidates
    }

    override fun hashCode(): Int {
        var result = combinations.hashCode()
        result = 31 * result + candidates.hashCode()
        return result
    }

    override fun toString(): String = toJSONString()
}
