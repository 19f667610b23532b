package com.talrolio.mpos.sdk.card.apdu.verification.length

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/** Accepts a list of 4-byte entries (as the application file locator, 94): a length that is a multiple of 4. */
class LengthVerification {
    fun verify(tlv: Tlv): Boolean = tlv.length % 4 == 0
}
