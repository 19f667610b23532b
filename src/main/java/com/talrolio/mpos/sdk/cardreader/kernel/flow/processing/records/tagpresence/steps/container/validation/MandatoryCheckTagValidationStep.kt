package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container.validation

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.cardreader.kernel.KernelStep
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import kotlin.ranges.IntRange

internal class MandatoryCheckTagValidationStep(private val tag: Tag, range: IntRange?) :
    KernelStep<ApduResponse2>(range) {

    /**
     * A missing tag yields an empty Tlv of the same tag rather than null, leaving the range check
     * in KernelStep to decide.
     */
    override fun findTag(node: TransactionNode<ApduResponse2>): Tlv = fun (): Tlv {
        return node.data.body().tlvs.firstOrNull { it.tag == tag.tag } ?: Tlv(tag.tag)
    }()

    override fun describe(): String = "MandatoryCheckTagValidationStep[${tag.tag}]"

    override fun onSuccess(tlv: Tlv, node: TransactionNode<ApduResponse2>) {
        // A passing check finishes the nested node; a failing one only advances it, so a missing
        // tag does not end the flow here.
        node.finish()
    }

    override fun onFailure(tlv: Tlv?, node: TransactionNode<ApduResponse2>) {
        node.advance()
    }
}
