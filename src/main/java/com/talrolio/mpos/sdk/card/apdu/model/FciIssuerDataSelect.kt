/*
 * Holds issuer discretionary data as one Tlv plus a list of further Tlvs, all wiped by clear().
 */
package com.talrolio.mpos.sdk.card.apdu.model

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toJSONString

/*
    FCI Issuer Discretionary Data.
 */
data class FciIssuerDataSelect (
        var issuerDiscretionary: Tlv,
        val discretionaryTlvs: List<Tlv>
): Clearable {
        override fun clear() {
                issuerDiscretionary.clear()
                discretionaryTlvs.forEach { it.clear() }
        }

        /**
         * Renders through the toJSONString extension instead of the data-class default.
         */
        override fun toString(): String {
                return this.toJSONString()
        }
}
