/*
 * Wraps optional PPSE issuer data; clear() wipes it, then sets the reference to null.
 */
package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable

data class ProprietaryTemplateDataPpse(
        var fciIssuerData: FciIssuerDataPpse? = null
) : Clearable {
    override fun clear() {
        fciIssuerData?.clear()
        fciIssuerData = null
    }
}
