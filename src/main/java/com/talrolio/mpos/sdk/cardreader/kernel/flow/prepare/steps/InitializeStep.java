package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.steps;

import com.talrolio.mpos.sdk.events.Emitter;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state.PrepareState;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class InitializeStep implements TransactionStep {
    @Override
    public final void accept(Emitter emitter, Object data) {
        run((TransactionNode) data);
    }

    @Override
    public final void run(@NotNull TransactionNode transactionNode) {
        // The kernel's data starts with the FCI's data objects that have a value: DF name (84),
        // application label (50), PDOL (9F38), and those of its issuer discretionary data (BF0C), e.g. the
        // card feature descriptor and version number that the optional feature sequence reads.
        PrepareState state = (PrepareState) transactionNode.getData();
        List<Tlv> tlvs = new ArrayList<>();
        for (Tlv tlv : new Tlv[]{state.dfName, state.applicationData, state.templateData}) {
            if (tlv != null && tlv.getContent() != null) {
                tlvs.add(tlv);
            }
        }
        if (state.proprietaryTemplate.getIssuerData() != null) {
            tlvs.addAll(state.proprietaryTemplate.getIssuerData().getDiscretionaryTlvs());
        }
        transactionNode.getProcessingData().addTlvs(tlvs);
        transactionNode.advance();
    }
}
