/*
 * Every nested part of the select response is null-checked, and a missing piece falls back to a
 * default. With no response or no FCI template, an empty PrepareState is returned. Without a
 * proprietary template, the label and PDOL are null.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state;

import com.talrolio.mpos.sdk.card.apdu.result.select.FciSelectResponse;
import com.talrolio.mpos.sdk.card.apdu.model.CardApplication;
import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate;
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect;
import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.core.emv.Clearable;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

/**
 * Builds the PrepareState from the FCI select response held in the flow data.
 */
public final class StateFactory implements FlowAction {
    @Override
    public final Object create(TransactionNode transactionNode) {
        FciSelectResponse fciSelectResponse = transactionNode.getFlowData().getSelectedResponse();
        if (fciSelectResponse != null) {
            FciTemplate<ProprietaryTemplateDataSelect> fciTemplate = fciSelectResponse.fciTemplate;
            if (fciTemplate != null) {
                Tlv dfName = fciTemplate.getDfName();
                Clearable fciProprietaryTemplate = fciTemplate.getFciProprietaryTemplate();
                // Unchecked cast: a proprietary template of any other Clearable type throws
                // ClassCastException.
                ProprietaryTemplateDataSelect proprietaryTemplate = (ProprietaryTemplateDataSelect) fciProprietaryTemplate;
                CardApplication application;
                Tlv applicationData;
                if (proprietaryTemplate != null && (application = proprietaryTemplate.getCardApplication()) != null) {
                    applicationData = application.getApplicationLabel();
                } else {
                    applicationData = null;
                }
                // The PDOL becomes templateData, which CheckTlvContentStep later requires to have
                // content or the prepare flow aborts.
                Tlv templateData = proprietaryTemplate != null ? proprietaryTemplate.getPdol() : null;
                Candidate candidate = transactionNode.getProcessingData().selection.candidate;
                // Without a selected candidate this is false, so OnlineCryptogramStep then leaves
                // the terminal qualifiers untouched.
                boolean deferredAuthorizationSupported = candidate != null ? candidate.getDeferredAuthorizationSupported() : false;
                return new PrepareState(dfName, proprietaryTemplate, applicationData, templateData, deferredAuthorizationSupported);
            }
        }
        // Reached when either the selected response or its FCI template is null.
        return new PrepareState();
    }
}
