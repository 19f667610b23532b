package com.talrolio.mpos.sdk.card.apdu.result.directory

import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataPpse

/** The FCI of the PPSE; null when the answer held no FCI template. */
class FciSelectResult(val fciTemplate: FciTemplate<ProprietaryTemplateDataPpse>?)
