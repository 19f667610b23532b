package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data.TagPresenceStepInput
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container.validation.MandatoryCheckTagValidationStep
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.pipeline.builder.pipeline
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.ProcessingAction
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import kotlin.ranges.IntRange

/**
 * Container step which runs containing special tag presence validation step and runs it in nested pipeline.
 */
class TagPresenceStep @JvmOverloads constructor(
    private val tag: Tag,
    private val range: IntRange? = null
) : TransactionStep {

    /**
     * Casts without a check, so this step only works on nodes whose data is a
     * TagPresenceStepInput; any other input throws ClassCastException.
     */
    override fun run(node: TransactionNode<*>) {
        val flowContainerStep = ProcessingAction(
            (node.data as TagPresenceStepInput).apdu
        )
        // The nested flow holds the single tag check; when it passes, the pipeline lets this
        // outer node go on to its next step.
        val result = FlowBuilder<ApduResponse2>()
            .add(MandatoryCheckTagValidationStep(tag, range))
            .pipeline { node.advance() }
            .build()
        // The child runs on the APDU alone, so the processing info in the input never reaches the
        // validation step.
        node.startChild(flowContainerStep, result)
    }
}
