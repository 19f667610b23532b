package com.talrolio.mpos.sdk.pipeline

/** One stage of a pipeline that passes [data] on through [chain] (or not, to stop the pipeline). */
interface FlowStep<T> {
    fun process(chain: FlowChain<T>, data: T)
}
