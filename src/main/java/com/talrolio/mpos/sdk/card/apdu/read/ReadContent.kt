package com.talrolio.mpos.sdk.card.apdu.read

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

/** The data of a READ RECORD answer. */
interface ReadContent : ClearableEmvData {
    val tlvs: List<Tlv>
}
