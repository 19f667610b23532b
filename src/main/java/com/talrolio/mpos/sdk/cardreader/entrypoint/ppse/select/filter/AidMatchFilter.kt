/*
 * Forwards or rejects a KernelCandidate by comparing its ADF name with the configured AID.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter

import com.talrolio.mpos.sdk.chain.Emitter
import com.talrolio.mpos.sdk.chain.FlowHandler
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate

// Accepts an exact AID match, or a prefix match when extended selection is supported
class AidMatchFilter : FlowHandler {

    override fun process(emitter: Emitter, data: Any?) {
        val candidate: KernelCandidate = data as KernelCandidate
        val content = candidate.getContentHex()
        val aid = candidate.configuration.applicationIdentifier

        val exactMatch = content == aid
        val subsetMatch = content.startsWith(aid)

        // && binds tighter than ||, so a prefix match needs the flag but an exact match does not.
        // For example, AID A0B1 with content A0B1C2 passes only when extended selection is
        // supported.
        if (exactMatch || subsetMatch && candidate.isExtendedSelectionSupported()) {
            emitter.accept(candidate)
        } else {
            emitter.reject()
        }
    }
}
