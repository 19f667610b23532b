/*
 * Decodes a record read response in one of two shapes, chosen by its first byte; failures become a
 * ReadRecordError over the raw bytes.
 */
package com.talrolio.mpos.sdk.card.apdu.parser.record;

import com.talrolio.mpos.sdk.card.apdu.parser.ApduDecoder;
import com.talrolio.mpos.sdk.card.apdu.error.ApduError;
import com.talrolio.mpos.sdk.card.apdu.error.ReadRecordError;
import com.talrolio.mpos.sdk.card.apdu.read.ReadDataResponseContent;
import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponseContentImpl;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import kotlin.collections.ArraysKt;

public final class ReadRecordParser implements ApduDecoder {
    private final byte templateTag = 0x70;
    private final int statusWordLength = 2;

    @Override
    public final ApduError createError(byte[] responseBytes) {
        return new ReadRecordError(responseBytes);
    }

    @Override
    public final Object decode(byte[] responseBytes) {

        // A leading 0x70 selects the record template path; the length check comes first because
        // ArraysKt.first throws on an empty array.
        if (responseBytes.length != 0 && ArraysKt.first(responseBytes) == templateTag) {
            byte[] records = ByteArrayExtensionsKt.dataRegion(responseBytes, Tag.READ_RECORD_RESPONSE_MESSAGE_TEMPLATE.getTag());


            return new ReadRecordResponseContentImpl(records == null ? new byte[0] : records);
        }
        // Otherwise the two trailing status word bytes are cut off, so the five bytes AA BB CC 90
        // 00 become AA BB CC; responses of two bytes or fewer, including an empty one, are passed
        // on unchanged.
        return new ReadDataResponseContent(responseBytes.length > statusWordLength ?
                ArraysKt.copyOfRange(responseBytes, 0, responseBytes.length - statusWordLength) : responseBytes);
    }


}
