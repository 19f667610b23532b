package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container.validation

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import kotlin.ranges.IntRange

/**
 * A present tag of a length in the range lets the nested flow go on; a missing one ends the
 * transaction with a card data error (TlvCheckStep's defaults).
 */
internal class MandatoryCheckTagValidationStep(private val tag: Tag, range: IntRange?) :
    TlvCheckStep<ApduResponse2>(range) {

    /**
     * A missing tag yields an empty Tlv of the same tag rather than null, leaving the range check
     * in TlvCheckStep to decide.
     */
    override fun lookup(node: TransactionNode<ApduResponse2>): Tlv =
        node.data.getParsedData().tlvs.firstOrNull { it.tag == tag.tag } ?: Tlv(tag.tag)

    override fun describe(): String = "MandatoryCheckTagValidationStep[${tag.tag}]"
}
