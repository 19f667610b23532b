package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/*
    FCI Template.
 */
data class FciTemplate<ProprietaryTemplateData : Clearable>(
        val dfName: Tlv,
        val fciProprietaryTemplate: ProprietaryTemplateData?
)
