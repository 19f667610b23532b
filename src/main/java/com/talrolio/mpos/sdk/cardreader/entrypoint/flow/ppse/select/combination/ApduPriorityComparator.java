package com.talrolio.mpos.sdk.cardreader.entrypoint.flow.ppse.select.combination;

import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders directory entries by the first byte of the priority indicator, lowest first; a missing
 * indicator counts as 15, so it sorts after those with values 1 to 14.
 */
public final class ApduPriorityComparator<T> implements Comparator<T> {
    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        byte[] content = ((DirectoryEntry) t).cardApplication.priorityIndicator.getContent();
        // Bytes compare as signed, so a first byte of 0x80 or above sorts before all others.
        Byte priority = content != null ? content[0] : (byte) 15;
        byte[] content2 = ((DirectoryEntry) t2).cardApplication.priorityIndicator.getContent();
        return ComparisonsKt.compareValues(priority, content2 != null ? content2[0] : (byte) 15);
    }
}
