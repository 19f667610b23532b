/*
 * Holds the optional fields of a SELECT response's proprietary template, each a Tlv or nested
 * model, with clear() cascading into every field present.
 */
package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toJSONString

/*
    FCI Proprietary Template.
 */
data class ProprietaryTemplateDataSelect (
        var cardApplication: CardApplication? = null,
        var pdol: Tlv? = null,
        var languagePreference: Tlv? = null,
        var issuerCodeTableIndex: Tlv? = null,
        var applicationPreferredName: Tlv? = null,
        var issuerData: FciIssuerDataSelect? = null
): Clearable {
        /**
         * Unlike the PPSE variant, the references stay set after clearing; only their contents are
         * wiped, and null fields are skipped.
         */
        override fun clear() {
                cardApplication?.clear()
                pdol?.clear()
                languagePreference?.clear()
                issuerCodeTableIndex?.clear()
                applicationPreferredName?.clear()
                issuerData?.clear()
        }

        override fun toString(): String {
                return this.toJSONString()
        }
}
