package com.talrolio.mpos.sdk.chain

import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/** The steps of a child flow and what goes on (given the child node) when they are done. */
class PipelineResult(val steps: List<TransactionStep>, val onSuccess: (Any?) -> Unit) {
    class Builder(private val flow: FlowBuilder<*>, private val onSuccess: (Any?) -> Unit) {
        fun build(): PipelineResult = PipelineResult(flow.steps.toList(), onSuccess)

        fun create(): PipelineResult = build()

        companion object {
            @JvmStatic
            fun create(flow: FlowBuilder<*>, onSuccess: (Any?) -> Unit): Builder = Builder(flow, onSuccess)
        }
    }
}
