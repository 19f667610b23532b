package com.talrolio.mpos.sdk.cardreader.kernel.flow.prepare.state;

import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

/**
 * What the prepare steps read of the selected application's FCI: the DF name (84), the FCI
 * proprietary template (A5), its application label (50) and PDOL (9F38), and whether the selected
 * candidate supports deferred authorization. All null (false) when the card gave no FCI template.
 */
public final class PrepareState {
    public final Tlv dfName;
    public final ProprietaryTemplateDataSelect proprietaryTemplate;
    public final Tlv applicationData;
    public final Tlv templateData;
    public final boolean deferredAuthorizationSupported;

    public PrepareState(Tlv dfName, ProprietaryTemplateDataSelect proprietaryTemplate, Tlv applicationData,
                        Tlv templateData, boolean deferredAuthorizationSupported) {
        this.dfName = dfName;
        this.proprietaryTemplate = proprietaryTemplate;
        this.applicationData = applicationData;
        this.templateData = templateData;
        this.deferredAuthorizationSupported = deferredAuthorizationSupported;
    }

    public PrepareState() {
        this(null, null, null, null, false);
    }
}
