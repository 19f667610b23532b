package com.talrolio.mpos.sdk.cardreader.kernel.flow.validation

import com.talrolio.mpos.sdk.core.emv.tlv.Tag

/** The data objects a PDOL may ask for, with the value lengths the kernel accepts ([FieldRule.format] is the tag). */
internal object FieldRules {
    /** Sent only when the card gave them with a valid length: the offline balance (n12, 6 bytes). */
    @JvmField
    val rules = listOf(FieldRule("Offline balance", 6..6, Tag.OFFLINE_BALANCE_FOR_D_PAS.tag))
}
