package com.talrolio.mpos.sdk.card.apdu.select;

import com.talrolio.mpos.sdk.card.apdu.parser.BaseParser;
import com.talrolio.mpos.sdk.card.apdu.model.FciIssuerDataSelect;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Splits a region into the log entry tag and every TLV that follows it, whatever those tags are.
 */
public final class LogEntryParser extends BaseParser {

    @Override
    public final Object parse(byte[] logEntryRegion) {


        // Get the log entry tag
        Tlv logEntry = findTlv(ByteArrayExtensionsKt.getFilteredTlvs(logEntryRegion,
                Tag.LOG_ENTRY.getTag()),
                Tag.LOG_ENTRY.getTag());

        // Find out the last byte index of the log entry tag

        byte[] afterLogEntryBytes = ArraysKt.copyOfRange
                (logEntryRegion, logEntry.getLength() != 0 ? logEntry.getLastByteIndex() :
                        logEntry.getLength(), logEntryRegion.length);

        // Filter everything after the log regardless of other tags
        List<Tlv> afterLogEntryTags = ByteArrayExtensionsKt.getFilteredTlvs(afterLogEntryBytes);

        // Tags after the log entry are kept unfiltered, so unknown tags stay in the list.
        return new FciIssuerDataSelect(logEntry, afterLogEntryTags);
    }
}
