package com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container

import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.data.TagPresenceStepInput
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.records.tagpresence.steps.container.validation.MandatoryCheckTagValidationStep
import com.talrolio.mpos.sdk.core.emv.tlv.Tag
import com.talrolio.mpos.sdk.pipeline.builder.pipeline
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.FlowContainerStep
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
        val flowContainerStep = FlowContainerStep(
            (node.data as TagPresenceStepInput).apdu
        )
        // The nested flow holds the single tag check; whatever path it ends on, the pipeline
        // completes this outer node.
        val result = FlowBuilder()
            .add(MandatoryCheckTagValidationStep(tag, range))
            .pipeline { node.complete() }
            .build()
        // The child runs on the APDU alone, so the processing info in the input never reaches the
        // validation step.
        node.startChild(flowContainerStep, result)
    }
}
