/*
 * Turns the PPSE select response held in the node's PpseCombinations into a candidate list.
 * Directory entries from the FCI issuer data are sorted by priority indicator, and combinations
 * whose pre-processing indicators forbid contactless use are dropped. Every remaining
 * configuration is then paired with every entry, and each pair runs through a chain of AID length
 * check, AID match, kernel id resolution, kernel id filter and collection. A non-empty result is
 * stored in the context and the flow advances; any other outcome finishes with NO_CANDIDATES.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.select.combination;

import com.talrolio.mpos.sdk.chain.ChainBuilder;
import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry;
import com.talrolio.mpos.sdk.card.apdu.model.FciIssuerDataPpse;
import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataPpse;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.result.PpseCombinations;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter.AidLengthCheckStep;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter.AidMatchFilter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter.CandidateCollectStep;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter.KernelIdFilter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter.KernelIdResolveStep;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.CandidateList;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionActions;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.PreProcessingIndicators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class CombinationListAction implements TransactionStep {
    @Override
    public void handle(Emitter emitter, Object obj) {
        process((TransactionNode) obj);
    }

    /**
     * Configurations form the outer loop and entries the inner one, so candidates are grouped by
     * configuration in list2 order and follow the sorted entry order within a group; two
     * configurations and three entries run the chain six times. A fresh chain is built for every
     * pair, and arrayList is handed to each KernelCandidate so the chain can add to it.
     */
    private static List<Candidate> buildCandidates(List<DirectoryEntry> list, List<CombinationConfiguration> list2) {
        ArrayList arrayList = new ArrayList();
        for (CombinationConfiguration combinationConfiguration : list2) {
            // A null entry list gives an empty result instead of an exception.
            if (list != null) {
                for (DirectoryEntry directoryEntry : list) {
                    new ChainBuilder().add(new AidLengthCheckStep()).add(new AidMatchFilter()).add(new KernelIdResolveStep()).add(new KernelIdFilter()).add(new CandidateCollectStep()).build().run(new KernelCandidate(arrayList, combinationConfiguration, directoryEntry));
                }
            }
        }
        return arrayList;
    }

    @Override
    public final void process(@NotNull TransactionNode node) {
        PpseCombinations ppseCombinations = (PpseCombinations) node.getData();
        // Any error on the select PPSE response skips straight to the NO_CANDIDATES finish at the
        // end.
        if (ppseCombinations.getSelectPpseResponse().error == null) {
            FciTemplate<ProprietaryTemplateDataPpse> fciTemplate = ppseCombinations.getSelectPpseResponse().getFciTemplate();
            ProprietaryTemplateDataPpse proprietaryTemplate = fciTemplate != null ? fciTemplate.getFciProprietaryTemplate() : null;
            FciIssuerDataPpse issuerData;
            List<DirectoryEntry> entries;
            List directoryEntries;
            // Directory entries ordered by their application priority indicator
            if (proprietaryTemplate == null || (issuerData = proprietaryTemplate.getFciIssuerData()) == null
                    || (entries = issuerData.getDirectoryEntries()) == null || (directoryEntries = CollectionsKt.sortedWith((Iterable) entries, new ApduPriorityComparator<>())) == null) {
                // A missing template, proprietary template, issuer data or entry list collapses to
                // an empty list, which also ends with NO_CANDIDATES.
                directoryEntries = CollectionsKt.emptyList();
            }
            if (!directoryEntries.isEmpty()) {
                Iterable<Pair<CombinationConfiguration, PreProcessingIndicators>> iterable = (Iterable) ppseCombinations.combinations;
                ArrayList arrayList = new ArrayList();
                for (Pair<CombinationConfiguration, PreProcessingIndicators> pair : iterable) {
                    // Combinations flagged as contactless application not allowed are excluded
                    // before any matching, so they can never produce a candidate.
                    if (!((PreProcessingIndicators) pair.getSecond()).getContactlessApplicationNotAllowedFlag()) {
                        arrayList.add(pair);
                    }
                }
                // Keeps only the configuration half of each remaining pair, in the same order.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator<Pair<CombinationConfiguration, PreProcessingIndicators>> iterator = arrayList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    arrayList2.add(iterator.next().getFirst());
                }
                CandidateList candidateList = new CandidateList(buildCandidates(directoryEntries, arrayList2));
                // Entries may exist and still match no configuration when every pair is dropped by
                // the chain, which also ends the flow here.
                if (candidateList.candidates.isEmpty()) {
                    node.finish(ResultCodes.NO_CANDIDATES);
                    return;
                }
                // The list is stored before advance so the following steps can read it from the
                // context.
                node.getContext().candidateList = candidateList;
                node.advance();
                return;
            }
        }
        node.finish(ResultCodes.NO_CANDIDATES);
    }
}
