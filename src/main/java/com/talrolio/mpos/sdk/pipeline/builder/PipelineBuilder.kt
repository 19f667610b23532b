package com.talrolio.mpos.sdk.pipeline.builder

import com.talrolio.mpos.sdk.chain.PipelineResult
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder

/** These steps as a child flow after which [onDone] goes on (in place of the parent flow). */
fun FlowBuilder<*>.pipeline(onDone: () -> Unit): PipelineResult.Builder =
    PipelineResult.Builder.create(this) { onDone() }
