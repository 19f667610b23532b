package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.select.combination;

import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders directory entries by the priority in the priority indicator, lowest first; a missing
 * or zero priority counts as 15, so it sorts after those with values 1 to 14.
 */
public final class ApduPriorityComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(priority((DirectoryEntry) t), priority((DirectoryEntry) t2));
    }

    // The priority is b4-b1 of tag 87; absent or 0 means no priority and sorts last, as 15.
    private static int priority(DirectoryEntry entry) {
        byte[] content = entry.cardApplication.priorityIndicator.getContent();
        int priority = content != null && content.length > 0 ? content[0] & 0x0F : 0;
        return priority == 0 ? 15 : priority;
    }
}
