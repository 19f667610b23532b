/*
 * Gates the rest of the kernel flow on two card tags: the node advances only when both the
 * application effective date and the card's application version number have content, and finishes
 * otherwise.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelFlowData;
import com.talrolio.mpos.sdk.chain.ChainContext;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class TagPresenceCheck implements TransactionStep {
    @Override
    public void handle(ChainContext context, Object data) {
        execute((TransactionNode) data);
    }

    @Override
    public void execute(@NotNull TransactionNode node) {
        boolean isEffPresent=isTagPresent(Tag.APPLICATION_EFFECTIVE_DATE,node);
        boolean avnPresent=isTagPresent(Tag.APPLICATION_VERSION_NUMBER_CARD,node);
        if(!isEffPresent || !avnPresent)
            node.finish();
        else node.advance();
    }

     /**
      * A missing TLV and a TLV with null content both count as absent; content that is non-null
      * but empty still counts as present.
      */
     private static boolean isTagPresent(Tag tag, TransactionNode<KernelFlowData> node) {
        Tlv tlv = node.processingData().getTlv(tag.getTag());
        return (tlv!=null? tlv.getContent() : null) !=null;
    }
}
