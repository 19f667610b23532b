package com.talrolio.mpos.sdk.pipeline.builder

import com.talrolio.mpos.sdk.chain.PipelineResult
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode

/** These steps as a child flow after which [onDone] goes on (in place of the parent flow). */
fun FlowBuilder<*>.pipeline(onDone: () -> Unit): PipelineResult.Builder =
    PipelineResult.Builder.create(this) { onDone() }

/** These steps as a child flow; when they are done, [onDone] gets the node that started the child. */
fun FlowBuilder<*>.build(onDone: (TransactionNode<*>) -> Unit): PipelineResult.Builder =
    PipelineResult.Builder.create(this) { onDone((it as TransactionNode<*>).parent!!) }
