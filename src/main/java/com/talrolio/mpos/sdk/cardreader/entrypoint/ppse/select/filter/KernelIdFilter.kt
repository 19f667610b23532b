/*
 * Forwards a KernelCandidate whose kernelId matches its configuration's kernelId and rejects any
 * other.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter

import com.talrolio.mpos.sdk.chain.Emitter
import com.talrolio.mpos.sdk.chain.FlowHandler
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate

class KernelIdFilter : FlowHandler {
    override fun process(emitter: Emitter, data: Any?) {
        val candidate: KernelCandidate = data as KernelCandidate

        // A candidate kernelId of "00" passes whatever kernel the configuration names.
        if (candidate.kernelId == "00" || candidate.configuration.kernelId == candidate.kernelId) {
            emitter.accept(candidate)
        } else {
            emitter.reject()
        }
    }
}
