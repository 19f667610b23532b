/*
 * Final handler of the selection chain. It builds a Candidate from the pair's content hex and
 * resolved kernel id, the configuration's AID and support flags, and the entry's priority
 * indicator and extended selection data. It appends that Candidate to the list shared through the
 * KernelCandidate, then completes the chain.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter;

import com.talrolio.mpos.sdk.chain.ChainHandler;
import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

import kotlin.collections.CollectionsKt;

public final class CandidateCollectStep implements ChainHandler {
    @Override
    public final void handle(Emitter emitter, Object obj) {
        KernelCandidate kernelCandidate = (KernelCandidate) obj;
        String contentHex = kernelCandidate.getContentHex();
        String applicationIdentifier = kernelCandidate.configuration.getApplicationIdentifier();
        String kernelId = kernelCandidate.getKernelId();
        Tlv priorityIndicator = kernelCandidate.entry.cardApplication.priorityIndicator;
        // Extended selection counts only when the entry carries non-empty extended selection data;
        // then the candidate's own flag decides, so an absent or empty tag always gives false.
        boolean extendedSelectionSupported = false;
        if (!(kernelCandidate.entry.extendedSelection.getContent() == null || kernelCandidate.entry.extendedSelection.getContent().length == 0)) {
            extendedSelectionSupported = kernelCandidate.isExtendedSelectionSupported();
        }
        // A null data container read list in the configuration becomes an empty list, so Candidate
        // never receives null for it.
        kernelCandidate.candidates.add(new Candidate(contentHex, applicationIdentifier, kernelId, priorityIndicator, Boolean.valueOf(extendedSelectionSupported), kernelCandidate.entry.extendedSelection, kernelCandidate.configuration.getDeferredAuthorizationSupported(), kernelCandidate.configuration.getDataStorageSupported(), kernelCandidate.configuration.getExtendedLoggingSupported(), kernelCandidate.configuration.getTearingRecoverySupported(), kernelCandidate.configuration.getDataContainerReadList() != null ? kernelCandidate.configuration.getDataContainerReadList() : CollectionsKt.emptyList()));
        emitter.complete();
    }
}
