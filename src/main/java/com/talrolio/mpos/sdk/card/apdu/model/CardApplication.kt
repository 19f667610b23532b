package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/*
    Application label and priority of a card application.
 */
data class CardApplication(
        val applicationLabel: Tlv,
        @JvmField val priorityIndicator: Tlv
): Clearable {
    /**
     * Clears both TLVs in place; the instance stays attached but its contents are wiped.
     */
    override fun clear() {
        applicationLabel.clear()
        priorityIndicator.clear()
    }
}
