/*
 * Runs nine checks on a processing outcome as a child flow of the current node. On success, it
 * copies the child's outcome into the parent's flow data and advances the parent. The public
 * constructor supplies a ProcessingChain as the child action, and the private one takes any
 * FlowAction<ProcessingOutcome>.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.process

import com.talrolio.mpos.sdk.chain.Emitter
import com.talrolio.mpos.sdk.chain.PipelineResult
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.AmountCheckStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.AmountLimitStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.CurrencyCheckStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.CvmCheckStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.LimitCheckStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.OutcomeCheckStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.checks.StatusCheckFlagStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.flow.process.checks.TransactionTypeStep
import com.talrolio.mpos.sdk.cardreader.entrypoint.checks.ZeroAmountFlagStep
import com.talrolio.mpos.sdk.transaction.flow.FlowAction
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep
import com.talrolio.mpos.sdk.transaction.processing.ProcessingOutcome

// Runs the entry point checks and stores the resulting processing outcome
class EntryPointStep private constructor(
    private val processingChain: FlowAction<ProcessingOutcome>
) : TransactionStep {

    constructor() : this(ProcessingChain())

    override fun handle(emitter: Emitter, data: Any?) {
        handle(data as TransactionNode<*>)
    }

    override fun handle(node: TransactionNode<*>) {

        // The pipeline is rebuilt with fresh step instances on every call, and the steps are added
        // in the order listed here.
        val pipeline = FlowBuilder<ProcessingOutcome>()
            .add(AmountCheckStep())
            .add(LimitCheckStep())
            .add(StatusCheckFlagStep())
            .add(ZeroAmountFlagStep())
            .add(TransactionTypeStep())
            .add(CurrencyCheckStep())
            .add(CvmCheckStep())
            .add(AmountLimitStep())
            .add(OutcomeCheckStep())

        // Only a success callback is given. dataResult is the finished child node, whose data is
        // read as the ProcessingOutcome, while node is this step's own node, which receives the
        // outcome and is advanced.
        val entryPointFlowResult = PipelineResult.Builder
            .create(
                flow = pipeline,
                onSuccess = { dataResult: Any? ->
                    dataResult as TransactionNode<*>
                    node.flowData.processingOutcome = dataResult.data as ProcessingOutcome
                    node.advance()
                }
            )
            .build()

        // Starts processingChain as a child of node, with the pipeline and the callback wrapped in
        // entryPointFlowResult.
        node.startChild(processingChain, entryPointFlowResult)
    }
}
