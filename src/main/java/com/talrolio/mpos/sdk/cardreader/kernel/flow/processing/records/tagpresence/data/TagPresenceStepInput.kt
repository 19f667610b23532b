/*
 * Input for TagPresenceStep, which casts node data to this type and passes only apdu to its nested
 * check.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.data.external.PreProcessingIndicatorData

data class TagPresenceStepInput(
    val apdu: ApduResponse2,
    val processing: PreProcessingIndicatorData
) {
    override fun toString(): String = toJSONString(this)
}
