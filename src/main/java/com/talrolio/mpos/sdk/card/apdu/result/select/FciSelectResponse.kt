package com.talrolio.mpos.sdk.card.apdu.result.select

import com.talrolio.mpos.sdk.card.apdu.model.FciTemplate
import com.talrolio.mpos.sdk.card.apdu.model.ProprietaryTemplateDataSelect

/** The FCI of a selected application; null when the answer held no FCI template. */
class FciSelectResponse(@JvmField val fciTemplate: FciTemplate<ProprietaryTemplateDataSelect>?)
