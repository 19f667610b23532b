/*
 * Pulls the TLVs parsed from the card response stored in the node's processing data, keeps only
 * those whose tag appears in a fixed tag list, and returns them with that processing data as a
 * TlvLookupStepOutput. If the response, its parsed data or its TLV list is null, the step works on
 * an empty list instead.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.card.apdu.response.ApduResponseData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.filelocator.steps.tlvlookup.TlvLookupStepOutput;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Builds a TlvLookupStepOutput holding only the card response TLVs whose tag is in relevantTags.
 */
public final class TlvFilterStep implements FlowAction {

    /**
     * Holds nine tag strings from getTag(); any response TLV with a tag outside this list is
     * dropped.
     */
    private final List<String> relevantTags = CollectionsKt.listOf(
            Tag.CRYPTOGRAM_INFORMATION_DATA.getTag(),
            Tag.APPLICATION_CRYPTOGRAM.getTag(),
            Tag.APPLICATION_FILE_LOCATOR_AFL.getTag(),
            Tag.SIGNED_DYNAMIC_APPLICATION_DATA.getTag(),
            Tag.OFFLINE_BALANCE_FOR_D_PAS.getTag(),
            Tag.TRACK_2_EQUIVALENT_DATA.getTag(),
            Tag.APPLICATION_PRIMARY_ACCOUNT_NUMBER_PAN_SEQUENCE_NUMBER.getTag(),
            Tag.APPLICATION_EFFECTIVE_DATE.getTag(),
            Tag.APPLICATION_VERSION_NUMBER_CARD.getTag());

    @Override
    public TlvLookupStepOutput perform(TransactionNode transactionNode) {
        // A null anywhere along response, parsed data and tlvs falls through to an empty list, so
        // the output then carries no TLVs rather than failing.
        ApduResponse2 cardResponse = transactionNode.getProcessingData().cardResponse;
        ApduResponseData apduResponseData;
        if(cardResponse != null) {
            apduResponseData = cardResponse.getParsedData();
        } else {
            apduResponseData = null;
        }
        List<Tlv> list;
        if(apduResponseData!=null) {
            list = apduResponseData.tlvs;
            if(list==null) {
                list = CollectionsKt.emptyList();
            }
        } else {
            list = CollectionsKt.emptyList();
        }
        List filteredTlv =  filterByTags(list, relevantTags);
        // Pairs the filtered list with the same processing data read above.
        return new TlvLookupStepOutput(transactionNode.getProcessingData(), filteredTlv);
    }

    /**
     * Returns a new list in input order, keeping duplicates: two TLVs with the same relevant tag
     * both survive.
     */
    private static List<Tlv> filterByTags(List<Tlv> tlvs, List<String> relevantTags) {
        List<Tlv> filtered = new ArrayList<>();
        for(Tlv tlv : tlvs) {
            if(relevantTags.contains(tlv.getTag())) {
                filtered.add(tlv);
            }
        }
        return filtered;
    }
}
